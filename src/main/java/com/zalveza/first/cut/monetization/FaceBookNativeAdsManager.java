/*
 * Builds a Facebook Audience Network banner view 50 dp high inside a list row and starts loading
 * it in the constructor. The placement id comes from the widget's params when these hold a usable
 * value, and from SharedPrefrence otherwise. The row is emptied, given the ad view, and hidden
 * before the load starts. Only onAdLoaded shows the row again; errors are logged, and clicks and
 * impressions are ignored.
 */
package com.zalveza.first.cut.monetization;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

/**
 * A Facebook Audience Network in-feed ad (50 dp high) in a list row. The placement is the
 * widget's params.adUnitId, else the stored native ad unit. The row is hidden until the ad has loaded.
 */
public class FaceBookNativeAdsManager {

    private static final String TAG = "FaceBookNativeAds";

    private ViewGroup itemView;
    private AdView adView;

    public FaceBookNativeAdsManager(View itemView, DynamicWidget data) {
        this.itemView = (ViewGroup) itemView;
        // Missing params give null here, the same as a missing key.
        Object unit = data.getParams() != null ? data.getParams().get("adUnitId") : null;
        // Only a non-empty String is used. A number, an empty string or a missing value falls back
        // to the stored unit, so an adUnitId of "" loads getNativeAdUnitId().
        String placementId = unit instanceof String && !TextUtils.isEmpty((String) unit)
                ? (String) unit : SharedPrefrence.getNativeAdUnitId();

        adView = new AdView(itemView.getContext(), placementId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "ad loaded");
                FaceBookNativeAdsManager.this.itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.itemView.removeAllViews();
        this.itemView.addView(adView);
        // Hidden before loadAd, so an error leaves no blank 50 dp gap; the listener is the only
        // place that reveals the row.
        this.itemView.setVisibility(View.GONE);
        adView.loadAd();
    }
}
