package com.elmelia.ads.lw;

/** Common face of the mediated banner and rewarded ads. */
public interface AdController2 {

    void loadAd(LVDOAdRequest adRequest);

    void destroyView();
}
