/*
 * App-facing banner events; BannerAdLoader passes its LVDOBannerAd as the view.
 */
package com.elmelia.ads.lw;

import android.view.View;

public interface LVDOBannerAdListener {

    void onBannerAdLoaded(View view);

    void onBannerAdFailed(View view, LVDOConstants.LVDOErrorCode code);

    void onBannerAdClicked(View view);

    void onBannerAdClosed(View view);
}
