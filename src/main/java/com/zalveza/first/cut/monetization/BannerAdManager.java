package com.zalveza.first.cut.monetization;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalveza.first.cut.activity.AdBaseActivity;

/**
 * A banner ad in a list row, the banner counterpart of {@link NativeAdManager}: the row stays hidden
 * until the banner loads, and the manager is the row's tag so that the list pauses the banner when the
 * row is detached.
 */
public class BannerAdManager {

    private static final String TAG = "BannerAdManager";

    private ViewGroup itemView;
    private AdView adView;

    public BannerAdManager(ViewGroup itemView, String adUnitId) {
        this.itemView = itemView;
        Context context = itemView.getContext();
        adView = new AdView(context);
        adView.setAdSize(new AdSize(320, 50));
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded() called");
                BannerAdManager.this.itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(TAG, "onAdFailedToLoad() called with: errorCode = [" + i + "]");
            }
        });
        itemView.removeAllViews();
        itemView.addView(adView);
        itemView.setVisibility(View.GONE);
        itemView.setTag(this);
        adView.loadAd(AdBaseActivity.getAdRequest(context));
    }

    public void onViewDetached() {
        Log.d(TAG, "onViewDetached() called");
        adView.pause();
    }
}
