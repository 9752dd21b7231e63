// Stand-in for Google Mobile Ads: the native express ad view, loaded and shown like a banner.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest adRequest) {
        load();
    }
}
