/*
 * The constructor does all the setup: it builds a 320x50 publisher banner, makes it the
 * container's only child and starts loading, showing the container once the ad arrives. The owner
 * forwards its lifecycle to onPauseAll, onResumeAll and onDestroyAll; after onDestroyAll the view
 * is dropped, the other two do nothing, and a new manager is needed for another banner. A failed
 * load is only logged and leaves the container's visibility as it was.
 */
package com.zalveza.first.cut.monetization;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * A DFP (Google Ad Manager) banner in a page's banner container; the DFP counterpart of
 * {@link FacebookBannerAdsManager}. The container is shown once the banner has loaded.
 */
public class DFPBannerAdsManager {

    private static final String TAG = "DFPBannerAds";

    private Context mContext;
    private PublisherAdView adView;
    private FrameLayout bannerAdcontainer;

    public DFPBannerAdsManager(FrameLayout bannerAdcontainer, String bannerAdUnitId) {
        mContext = bannerAdcontainer.getContext();
        this.bannerAdcontainer = bannerAdcontainer;

        adView = new PublisherAdView(mContext);
        adView.setAdUnitId(bannerAdUnitId);
        // Only the single 320x50 size is offered, although setAdSizes accepts several.
        adView.setAdSizes(new AdSize(320, 50));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "ad loaded");
                DFPBannerAdsManager.this.bannerAdcontainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(TAG, "onAdFailedToLoad() called with: errorCode = [" + i + "]");
            }
        });
        // Clearing first means a reused container holds only this banner.
        this.bannerAdcontainer.removeAllViews();
        this.bannerAdcontainer.addView(adView);
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }

    public void onPauseAll() {
        Log.d(TAG, "onPauseAll() called");
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResumeAll() {
        Log.d(TAG, "onResumeAll() called");
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroyAll() {
        Log.d(TAG, "onDestroyAll() called");
        if (adView != null) {
            adView.destroy();
            bannerAdcontainer.removeView(adView);
            adView = null;
        }
    }
}
