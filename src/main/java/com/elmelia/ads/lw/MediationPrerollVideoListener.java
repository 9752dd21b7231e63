package com.elmelia.ads.lw;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Listener for preroll ad and main content video events, e.g. when a preroll has loaded,
 * failed to load, or the main content video is prepared.
 */
public interface MediationPrerollVideoListener {
    /**
     * Called when a preroll ad has successfully loaded.
     *
     * @param mediator The {@link Mediator} announcing the {@link View}
     * @param view     The {@link View} in the prerollad
     */
    void onPrerollAdLoaded(Mediator mediator, View view);

    void onPrerollAdFailed(Mediator mediator, View view, LVDOConstants.LVDOErrorCode code);

    void onPrerollAdCompleted(Mediator mediator, View view);

    void onPrerollAdShown(Mediator mediator,View view);

    void onPrerollAdClicked(Mediator mediator,View view);

    void onMainContentPrepared(Mediator mediator, MediaPlayer player);

    void onMainContentCompleted(Mediator mediator, MediaPlayer player);

    void onMainContentFailed(Mediator mediator, MediaPlayer player, int what);

}
