// Stand-in for Google Mobile Ads: the banner ad view.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    private final VideoController videoController = new VideoController();

    public AdView(Context context) {
        super(context);
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void loadAd(AdRequest adRequest) {
        load();
    }
}
