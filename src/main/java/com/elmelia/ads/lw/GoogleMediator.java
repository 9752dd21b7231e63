/*
 * Adapts Google Mobile Ads and the IMA video SDK to the Mediator contract, loading and showing
 * banner, native, interstitial, rewarded and pre-roll ads for one Partner. Each load method builds
 * the Google ad object and hooks a Google listener that forwards events to the matching listener
 * held by Mediator. It then sends a request from getAdRequest, so the COPPA value read once in the
 * constructor tags every request. Show methods act only once the stored ad object exists and
 * reports loaded, so load must come before show. The lifecycle calls pause, resume and clear touch
 * only whichever ad objects were created.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GoogleMediator extends Mediator {

    private static final String TAG = "GoogleMediator";
    private static final String TRUE = "True";
    /**
     * Built on the main thread by the task posted in loadPreRollAd and attached to the host view
     * in showPreRollAd; it is null until that task has run.
     */
    private GoogleVideoController mVideoController;
    private RewardedVideoAd mRewardedVideoAd;
    private AdView bannerAdView;

    /**
     * Set by loadInterstitialAd and dropped by clear; it is also the first thing isAdReadyToShow
     * checks.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * COPPA value copied from the ad request and compared case-insensitively to "True"; any other
     * non-null text counts as not child-directed, and null means no tag is sent at all.
     */
    private String childTargeted;


    /**
     * The COPPA setting is read only here, so later changes to the request do not reach
     * getAdRequest or the pre-roll URL.
     */
    public GoogleMediator(Partner partner, Context context) {
        super(partner, context);
        ElmeliaLogger.d(TAG, "[new instantiation] GoogleMediator(parter, context)");
        if (mLvdoAdRequest != null && mLvdoAdRequest.getCOPPAConfig() != null) {
            childTargeted = mLvdoAdRequest.getCOPPAConfig();
        }
    }


    /**
     * Releases whichever ad objects exist: the banner view is destroyed, the pre-roll view is
     * emptied, the interstitial reference is only dropped, and the rewarded ad is destroyed
     * against mContext.
     */
    @Override
    protected void clear() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (mVideoController != null) {
            mVideoController.removeAllViews();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        if (mRewardedVideoAd != null) {
            ElmeliaLogger.d(TAG, "clear() mRewardedVideoAd.destroy()");
            mRewardedVideoAd.destroy(mContext);
        }
    }

    /**
     * Only the rewarded ad follows activity pause and resume; banner and pre-roll views are not
     * forwarded these calls.
     */
    @Override
    protected void resume() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(mContext);
        }
    }

    @Override
    protected void pause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(mContext);
        }
    }

    @Override
    protected void showPushdownAd() {

    }


    /**
     * Creates a fresh medium-rectangle AdView on every call and keeps it in bannerAdView, which
     * clear later destroys; outcomes reach mBannerListener along with that view.
     */
    @Override
    protected void showBannerAd() {

        // The partner's ad unit id is passed as the second argument to initialize, as in the other
        // load methods.
        MobileAds.initialize(mContext,
                mPartner.getAdUnitId());

        bannerAdView = new AdView(mContext);
        bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdView.setAdUnitId(mPartner.getAdUnitId());
        // Video creatives inside the banner start muted.
        bannerAdView.getVideoController().mute(true);

        AdListener adListener = new AdListener() {

            @Override
            public void onAdClosed() {
                if (mBannerListener != null)
                    mBannerListener.onBannerAdClosed(GoogleMediator.this, bannerAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Google's integer error code is translated through GoogleMediatorHelper; for
                // example, a no-fill code becomes NO_FILL.
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdFailed(GoogleMediator.this,
                            bannerAdView,
                            GoogleMediatorHelper.errorCodeFrom(errorCode));
                }
            }

            @Override
            public void onAdLoaded() {
                if (mBannerListener != null) mBannerListener.onBannerAdLoaded(GoogleMediator.this, bannerAdView);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
                if (mBannerListener != null) mBannerListener.onBannerAdClicked(GoogleMediator.this, bannerAdView);
            }

            @Override
            public void onAdImpression() {
            }


        };
        bannerAdView.setAdListener(adListener);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (mLvdoAdRequest != null
                && mLvdoAdRequest.getTestDevices() != null
                && !mLvdoAdRequest.getTestDevices().isEmpty()) {
            adRequestBuilder.addTestDevice(mLvdoAdRequest.getTestDevices().iterator().next());
        }

        // The request carries the child-directed tag derived from childTargeted, as getAdRequest
        // does.
        if (childTargeted != null) {
            adRequestBuilder.tagForChildDirectedTreatment(childTargeted.equalsIgnoreCase(TRUE));
        }
        bannerAdView.loadAd(adRequestBuilder.build());

    }

    /**
     * Native ads are served as the same medium-rectangle banner and reported through the banner
     * listener.
     */
    @Override
    protected void showNativeAd() {
        ElmeliaLogger.d(TAG, "showNativeAd() AD Id : " + mPartner.getAdUnitId());
        showBannerAd();
    }

    /**
     * Builds a new InterstitialAd on each call; showInterstitialAd can display it only after
     * onAdLoaded has fired.
     */
    @Override
    protected void loadInterstitialAd() {
        MobileAds.initialize(mContext, mPartner.getAdUnitId());
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mPartner.getAdUnitId());
        mInterstitialAd.setImmersiveMode(true);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                ElmeliaLogger.i(TAG, "[interstitial] onAdClosed()");
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialDismissed(GoogleMediator.this, mInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                ElmeliaLogger.i(TAG, "[interstitial] onAdFailedToLoad()");
                // Every interstitial load failure is reported as INTERNAL_ERROR, whereas the
                // banner and rewarded paths map the Google code.
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialFailed(GoogleMediator.this,
                            mInterstitialAd,
                            LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the application is the event reported as a click; onAdClicked below only
                // logs.
                ElmeliaLogger.i(TAG, "[interstitial] onAdLeftApplication()");
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialClicked(GoogleMediator.this, mInterstitialAd);
            }

            @Override
            public void onAdOpened() {
                ElmeliaLogger.i(TAG, "[interstitial] onAdOpened()");
                // Opening the full-screen ad is what counts as shown.
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialShown(GoogleMediator.this, mInterstitialAd);
            }

            @Override
            public void onAdLoaded() {
                ElmeliaLogger.i(TAG, "[interstitial] onAdLoaded()");
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialLoaded(GoogleMediator.this, mInterstitialAd);
            }

            @Override
            public void onAdClicked() {
                ElmeliaLogger.i(TAG, "[interstitial] onAdClicked()");
            }

            @Override
            public void onAdImpression() {
                ElmeliaLogger.i(TAG, "[interstitial] onAdImpression()");
            }
        });

        mInterstitialAd.loadAd(getAdRequest());
    }

    @Override
    protected void showInterstitialAd() {
        // Does nothing if load was never called or the ad has not finished loading; no failure is
        // reported in that case.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Pre-roll runs only over the partner's secure ad URL; without one it fails at once with
     * SECURITY_ERROR and no controller is built.
     */
    @Override
    protected void loadPreRollAd() {
        if (mPartner.isAdURLSecure()) {
            ElmeliaLogger.v(TAG, "Preroll Google AD URL..." + mPartner.getAdURLSecure());
            String finalAdUrl = mPartner.getAdURLSecure();
            // Appends the child-directed flag to the tag URL: with childTargeted "TRUE", a URL
            // ending "?a=b" becomes "?a=b&tfcd=1"; "false" gives "&tfcd=0"; null leaves the URL
            // unchanged.
            if (childTargeted != null) {
                if (childTargeted.equalsIgnoreCase(TRUE)) {
                    finalAdUrl = finalAdUrl + "&tfcd=" + 1;
                } else {
                    finalAdUrl = finalAdUrl + "&tfcd=" + 0;
                }
            }
            ElmeliaLogger.v(TAG, "Preroll Google AD URL child Targeted..." + finalAdUrl);

            // Effectively final copy, so the anonymous Runnable can capture it.
            String url = finalAdUrl;
            // GoogleVideoController is a View, so it is built on the main thread; the load result
            // arrives later through the ElmeliaPrerollAdListener rather than from this method.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mVideoController = new GoogleVideoController(mContext, url);
                    ElmeliaPrerollAdListener prerollListener = new ElmeliaPrerollAdListener(
                            GoogleMediator.this,
                            mPartner,
                            mPrerollVideoListener);
                    // The controller's IMA callbacks all report through this listener, so it is
                    // attached in the same task that creates the controller.
                    mVideoController.setAdListener(prerollListener);
                }
            });

        } else {
            mPrerollVideoListener.onPrerollAdFailed(GoogleMediator.this, getView(), LVDOConstants.LVDOErrorCode.SECURITY_ERROR);
        }
    }

    /**
     * Moves the prepared controller into the host view and starts playback. A null target is
     * ignored. A missing controller, because load was never called or its posted task has not run,
     * is reported as INTERNAL_ERROR.
     */
    @Override
    protected void showPreRollAd(PreRollVideoAd target) {
        if (target != null) {
            target.removeAllViews();
            if (mVideoController != null) {
                target.addView(mVideoController);
                mVideoController.startToPlayAd();
            } else {
                ElmeliaLogger.v("prefetch_preroll", "Google Video Controller is not available to play ad...");
                mPrerollVideoListener.onPrerollAdFailed(GoogleMediator.this,
                        getView(),
                        LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            }
        }
    }

    /**
     * Uses the shared rewarded-video instance for mContext and replaces its listener with one that
     * forwards to mMediationRewardVideoListener.
     */
    @Override
    protected void loadRewardedAd() {
        ElmeliaLogger.i(TAG, "[rewarded] [user-initiated] loadRewardedAd()");
        MobileAds.initialize(mContext, mPartner.getAdUnitId());
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ElmeliaLogger.i(TAG, "[rewarded] onRewardedVideoAdLoaded()");
                if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoLoaded(GoogleMediator.this, mRewardedVideoAd);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                ElmeliaLogger.i(TAG, "[rewarded] onRewardedVideoAdOpened()");
                if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoShown(GoogleMediator.this, mRewardedVideoAd);
            }

            @Override
            public void onRewardedVideoStarted() {
                ElmeliaLogger.i(TAG, "[rewarded] onRewardedVideoStarted()");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                ElmeliaLogger.i(TAG, "[rewarded] onRewardedVideoAdClosed()");
                if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoDismissed(GoogleMediator.this, mRewardedVideoAd);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward grant is what reports completion, and it passes the RewardItem rather
                // than the ad.
                ElmeliaLogger.i(TAG, "[rewarded] onRewarded()");
                if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoCompleted(GoogleMediator.this, rewardItem);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                ElmeliaLogger.i(TAG, "[rewarded] onRewardedVideoAdLeftApplication()");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int error) {
                ElmeliaLogger.i(TAG, "[rewarded] onRewardedVideoAdFailedToLoad() " + error);
                if (mMediationRewardVideoListener != null)
                    mMediationRewardVideoListener.onRewardedVideoFailed(GoogleMediator.this,
                            mRewardedVideoAd,
                            GoogleMediatorHelper.errorCodeFrom(error));
            }
        });

        // Unlike the other formats, the rewarded load names the ad unit in the call itself.
        mRewardedVideoAd.loadAd(mPartner.getAdUnitId(), getAdRequest());
    }

    /**
     * Builds the request for every non-pre-roll load: "True" in any letter case tags
     * child-directed true, any other non-null value tags false, and null leaves the tag unset.
     */
    private AdRequest getAdRequest() {
        if (childTargeted != null) {
            if (childTargeted.equalsIgnoreCase(TRUE)) {
                return new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            } else {
                return new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
            }
        } else {
            return new AdRequest.Builder().build();
        }
    }

    @Override
    protected void showRewardedAd() {
        // As with interstitials, a call before loading finishes is silently ignored.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            ElmeliaLogger.i(TAG, "[rewarded] [user-initiated] showRewardedAd()");
            mRewardedVideoAd.show();
        }
    }

    /**
     * Reports the interstitial's state if one exists, otherwise the rewarded ad's, otherwise
     * defers to Mediator; once loadInterstitialAd has run, the rewarded state is never consulted.
     */
    private boolean isAdReadyToShow() {
        if (mInterstitialAd != null)
            return mInterstitialAd.isLoaded();
        else if (mRewardedVideoAd != null)
            return mRewardedVideoAd.isLoaded();

        return super.getIsAdReadyToShow();
    }

    @Override
    protected Boolean getIsAdReadyToShow() {
        // The primitive result is autoboxed into the Boolean the base class expects.
        final boolean ret = isAdReadyToShow();
        ElmeliaLogger.i(TAG, "getIsAdReadyToShow() " + ret);
        return ret;
    }

}
