/*
 * Callbacks for a preroll ad's lifecycle and for the main video that follows it, which
 * PreRollVideoAd uses to wrap and forward events to the app.
 */
package com.elmelia.ads.lw;

import android.media.MediaPlayer;
import android.view.View;

public interface PrerollAdListener {

    public void onPrerollAdLoaded(View adView);

    public void onPrerollAdFailed(View adView, LVDOConstants.LVDOErrorCode error);

    public void onPrerollAdShown(View adView);

    void onPrerollAdClicked(View adView);

    public void onPrerollAdCompleted(View adView);

    public void onPrepareMainContent(MediaPlayer player);

    void onErrorMainContent(MediaPlayer player, int what);

    void onCompleteMainContent(MediaPlayer player);
}
