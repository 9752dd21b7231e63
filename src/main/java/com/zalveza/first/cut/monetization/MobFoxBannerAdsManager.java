/*
 * Creates a 320x50 MobFox banner for the given inventory hash, adds it to the caller's container
 * and starts loading it, keeping the container hidden until the SDK reports a loaded banner. The
 * other callbacks only log, so a failed or empty load leaves the container hidden. onPauseAll and
 * onResumeAll forward the hosting screen's pause and resume to the banner.
 */
package com.zalveza.first.cut.monetization;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.bannerads.BannerListener;

public class MobFoxBannerAdsManager {

    private static final String TAG = "MobFoxBannerAds";

    private Context mContext;
    private FrameLayout bannerAdcontainer;
    private Banner banner;
    private AdView adView;


    public MobFoxBannerAdsManager(final FrameLayout bannerAdcontainer, String bannerAdUnitId) {
        // The context is read before the try, so a null container throws out of the constructor,
        // while SDK errors below are swallowed.
        mContext = bannerAdcontainer.getContext();
        this.bannerAdcontainer = bannerAdcontainer;

        try {
            banner = new Banner(mContext, 320, 50);
            banner.setListener(new BannerListener() {
                @Override
                public void onBannerLoaded(View view) {
                    Log.d(TAG, "loaded");

                    // This runs once loading completes, so it shows the container again after the
                    // constructor hid it.
                    if (MobFoxBannerAdsManager.this.bannerAdcontainer != null)
                        MobFoxBannerAdsManager.this.bannerAdcontainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerError(View view, Exception e) {
                }

                @Override
                public void onBannerClosed(View view) {
                    Log.d(TAG, "onBannerClosed");
                }

                @Override
                public void onBannerFinished()
                {
                    Log.d(TAG, "onBannerFinished");
                }

                @Override
                public void onBannerClicked(View view) {

                    Log.d(TAG, "onBannerClicked");

                }

                @Override
                public void onNoFill(View view) {

                    Log.d(TAG, "onNoFill");

                }

            });
            banner.setInventoryHash(bannerAdUnitId);
            banner.load();


            this.bannerAdcontainer.addView(banner);

            // Hiding the container right after adding the banner keeps an empty slot off screen
            // until onBannerLoaded makes it visible.
            if (this.bannerAdcontainer != null)
                this.bannerAdcontainer.setVisibility(View.GONE);
        }
        catch (Exception ex)
        {
            // No error
        }
    }

    public void onPauseAll() {
        Log.d(TAG, "onPauseAll() called");
        try {
            if (banner != null) {
                banner.onPause();
            }
        } catch (Exception ex) {

        }
    }

    public void onResumeAll() {

        try {

            if (banner != null) {
                banner.onResume();
            }
        } catch (Exception ex) {

        }
    }

}
