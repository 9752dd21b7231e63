/*
 * A banner container view that starts loading through a BannerAdLoader and receives the mediated
 * ad view back through addMediationView.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

public class LVDOBannerAd extends RelativeLayout implements AdController2{

    private Context context;
    private BannerAdLoader loader;
    private LVDOBannerAdListener listener;
    private LVDOAdSize adSize;
    private String adUnitId;

    /**
     * Throws IllegalArgumentException for a null size or a null or empty unit id. The view itself
     * is built on the application context, while the given context is kept for the loader.
     */
    public LVDOBannerAd(Context context, LVDOAdSize size, String adUnitId, LVDOBannerAdListener listener) {
        super(context.getApplicationContext());
        setup();

        this.context = context;
        this.listener = listener;
        this.adSize = size;
        if(adSize==null)
            throw new IllegalArgumentException("AdSize invalid.");
        this.adUnitId = adUnitId;
        if(adUnitId==null || "".equals(adUnitId))
            throw new IllegalArgumentException("AdUnit invalid.");
    }

    private void setup() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RIGHT_OF, -1);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);

    }
    /**
     * Each call builds a new BannerAdLoader, so only the latest one is kept for destroyView.
     */
    public void loadAd(LVDOAdRequest adRequest) {
        loader = new BannerAdLoader(context, this);
        loader.loadAd(context, adRequest, adSize, adUnitId, listener);

    }

    /**
     * Replaces any previous ad view; a null view leaves the current content in place and only
     * logs.
     */
    public void addMediationView(View ad) {
        if(ad!=null) {
            this.removeAllViews();
            this.addView(ad);
            ElmeliaLogger.d("Mediation Logs", "Banner or Native Ad has been loaded Successfully");
        }
        else
            ElmeliaLogger.e("Mediation Logs", "Banner or Native Ad created while no ads are available, returning blank view");
    }

    /**
     * Valid only after loadAd, since that is where loader is assigned.
     */
    public void destroyView() {
        loader.destroy();
    }
}
