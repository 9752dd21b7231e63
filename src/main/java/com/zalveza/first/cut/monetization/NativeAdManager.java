/*
 * Builds a Google native express ad view inside the given container and starts loading it. On a
 * successful load, it clears the container, re-adds the ad so it is the only child and makes the
 * container visible. Two static lists are shared by all instances: one holds every view created,
 * for the static onPauseAll and onDestroyAll, and the other holds the views rendered and not yet
 * detached. onViewDetached pauses one ad and drops it from the active list, while onDestroyAll
 * destroys every created view and empties both lists.
 */
package com.zalveza.first.cut.monetization;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalveza.first.cut.activity.AdBaseActivity;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {

    private static final String TAG = "NativeAdManager";
    /**
     * Holds the views that have rendered and not been detached; render adds to it and
     * onViewDetached removes from it.
     */
    private static List<NativeExpressAdView> activeNativeAdList = new ArrayList<>();
    /**
     * Every view created by any instance, in creation order, until onDestroyAll clears the list.
     */
    private static List<NativeExpressAdView> nativeAdList = new ArrayList<>();
    private int resAdUnitId;
    private AdSize adSize;
    private DynamicWidget dynamicWidget;
    private ViewGroup itemView;
    private NativeExpressAdView nativeExpressAdView;

    public NativeAdManager(ViewGroup itemView, DynamicWidget widget, int resAdUnitId, AdSize adSize) {
        this.itemView = itemView;
        this.dynamicWidget=widget;
        this.resAdUnitId = resAdUnitId;
        this.adSize = adSize;

        initialize();
    }

    private void initialize() {
        Log.d(TAG, "initialize() called");


        Context context = itemView.getContext();
        nativeExpressAdView = new NativeExpressAdView(context);
        // The ad unit id comes from the widget's title.
        nativeExpressAdView.setAdUnitId(dynamicWidget.getTitle());
        nativeExpressAdView.setAdSize(adSize);

        nativeExpressAdView.loadAd(AdBaseActivity.getAdRequest(context));
        itemView.addView(nativeExpressAdView);

        nativeExpressAdView.setAdListener(adListener);

        nativeExpressAdView.resume();
        nativeAdList.add(nativeExpressAdView);

    }


    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d(TAG, "onAdClosed() called");
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            Log.d(TAG, "onAdFailedToLoad() called");
            // Codes 0 to 3 are logged by name, and any other code gets only the generic line
            // above.
            if (i == 0) {
                Log.d(TAG, "onAdFailedToLoad() ERROR_CODE_INTERNAL_ERROR");
            } else if (i == 1) {
                Log.d(TAG, "onAdFailedToLoad() ERROR_CODE_INVALID_REQUEST");
            } else if (i == 2) {
                Log.d(TAG, "onAdFailedToLoad() ERROR_CODE_NETWORK_ERROR");
            } else if (i == 3) {
                Log.d(TAG, "onAdFailedToLoad() ERROR_CODE_NO_FILL");
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Log.d(TAG, "onAdLeftApplication() called");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Log.d(TAG, "onAdOpened() called");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.d(TAG, "onAdLoaded() called");
            render();
        }
    };


    public void render() {
        Log.d(TAG, "render() called");
        // A view rendered twice appears twice in the list, and one onViewDetached call removes
        // only one of those entries.
        activeNativeAdList.add(nativeExpressAdView);
        nativeExpressAdView.resume();

        // The view was already added in initialize, so clearing the container first keeps it from
        // being added to the same parent twice and also drops any other child.
        if (itemView.getChildCount() >= 0)
            itemView.removeAllViews();//ensure there are no bannerView added

        itemView.addView(nativeExpressAdView);
        itemView.setVisibility(View.VISIBLE);
    }


    public void onViewDetached() {
        Log.d(TAG, "onViewDetached() called");

        nativeExpressAdView.pause();
        activeNativeAdList.remove(nativeExpressAdView);
    }

    public static void onPauseAll() {
        Log.d(TAG, "onPauseAll() called");

        for (NativeExpressAdView nativeExpressAdView : nativeAdList) {
            nativeExpressAdView.pause();
        }
    }

    public static void onDestroyAll() {
        Log.d(TAG, "onDestroyAll() called");

        for (NativeExpressAdView nativeExpressAdView : nativeAdList) {
            nativeExpressAdView.destroy();
        }
        // The lists are cleared after the loop, so later onPauseAll calls touch no views until new
        // managers are created.
        nativeAdList.clear();
        activeNativeAdList.clear();
    }
}
