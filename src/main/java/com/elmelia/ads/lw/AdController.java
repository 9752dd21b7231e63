package com.elmelia.ads.lw;

import android.content.Context;

/** Common face of the video ad views (pre-roll container and VAST player). */
public interface AdController {

    void loadAd(LVDOAdRequest adRequest);

    void loadAd(Context context, LVDOAdRequest adRequest, String adUnitId, LVDOAdSize adSize, boolean cacheEnabled);

    void setAdListener(AdEventListener listener);

    boolean isReady();
}
