/*
 * Builds a Google Mobile Ads publisher view for one medium-rectangle ad unit, makes it the only
 * child of the given list row, and starts the load in the constructor. The row stays GONE until
 * the listener's onAdLoaded makes it visible. A failed load is only logged, so after a failure the
 * row stays hidden.
 */
package com.zalveza.first.cut.monetization;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * A DFP in-feed ad (medium rectangle) in a list row; the row is hidden until the ad has loaded.
 */
public class DFPNativeAdsManager {

    private static final String TAG = "DFPNativeAds";

    private ViewGroup itemView;
    private PublisherAdView adView;

    public DFPNativeAdsManager(View itemView, String adUnitId) {
        // The row must be a ViewGroup, because the ad view is added to it; any other View fails
        // this cast.
        this.itemView = (ViewGroup) itemView;
        adView = new PublisherAdView(itemView.getContext());
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded() called");
                DFPNativeAdsManager.this.itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(TAG, "onAdFailedToLoad() called with: errorCode = [" + i + "]");
            }
        });
        // Clearing first means a reused row never holds an older ad next to the new one. Hiding
        // before loadAd means that a load which never succeeds leaves no empty box in the list.
        this.itemView.removeAllViews();
        this.itemView.addView(adView);
        this.itemView.setVisibility(View.GONE);
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }
}
