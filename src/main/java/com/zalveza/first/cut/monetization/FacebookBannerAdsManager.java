/*
 * Creates a 50-dp-high Facebook Audience Network banner for the given placement id, adds it to the
 * caller's FrameLayout and starts loading it, all in the constructor. It then attaches a listener
 * that only logs errors and successful loads. onDestroyAll tears down this instance's banner along
 * with every view in a list shared by all instances, so the caller uses it when the hosting screen
 * goes away.
 */
package com.zalveza.first.cut.monetization;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

public class FacebookBannerAdsManager {

    private static final String TAG = "FacebookBannerAds";

    private Context mContext;
    private static List<com.facebook.ads.AdView> nativeAdList = new ArrayList<>();
    private com.facebook.ads.AdView adView;
    private FrameLayout bannerAdcontainer;


    public FacebookBannerAdsManager(FrameLayout bannerAdcontainer, String bannerAdUnitId) {
        try {
            // The context is taken from the container, so the caller only has to pass the view.
            mContext = bannerAdcontainer.getContext();

            this.bannerAdcontainer = bannerAdcontainer;

            adView = new com.facebook.ads.AdView(mContext, bannerAdUnitId, AdSize.BANNER_HEIGHT_50);
            this.bannerAdcontainer.addView(adView);
            adView.loadAd();
        }catch (Exception e){
            //ignore
        }

        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("Error Message", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "ad loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


    public void onPauseAll() {
        Log.d(TAG, "onPauseAll() called");
        try{
            for (com.facebook.ads.AdView adView : nativeAdList) {
                adView.destroy();
            }
        } catch (Exception e) {

        }
    }

    public void onDestroyAll() {
        try {
            Log.d(TAG, "onDestroyAll() called");
            for (com.facebook.ads.AdView adView : nativeAdList) {
                adView.destroy();
            }


            // The null check covers a constructor that failed before the banner was created, and
            // any exception from destroy is swallowed.
            if (adView != null) {
                adView.destroy();
            }

        } catch (Exception e) {

        }
    }

}
