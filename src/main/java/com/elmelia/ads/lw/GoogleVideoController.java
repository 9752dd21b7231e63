/*
 * Hosts an IMA SDK video ad inside a RelativeLayout for pre-roll playback. Construction builds the
 * ad container, creates an AdsLoader and requests the tag URL at once. When the AdsManager loads
 * it is initialised, its LOADED event tells the listener the ad is ready, and startToPlayAd then
 * begins playback. Ad events and errors become ElmeliaPrerollAdListener calls, and window focus
 * changes pause and resume an ad on screen. The listener must be set through setAdListener before
 * events arrive, because every callback path uses it.
 */
package com.elmelia.ads.lw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

@SuppressLint("ViewConstructor")
class GoogleVideoController extends RelativeLayout {

    private ViewGroup mAdContainer;
    private Activity mActivity;
    private AdsLoader mAdsLoader;
    private ImaSdkFactory mSdkFactory;
    private AdsManager mAdsManager;
    private String mAdTagUrl;
    /**
     * Set by any loader or manager error and never cleared, so later start or completion events
     * are logged instead of reported as success.
     */
    private boolean mIsAdError = false;
    /**
     * True from content-pause-requested or STARTED until content-resume-requested; it gates
     * focus-driven pause and resume.
     */
    private boolean mIsAdDisplayed;
    /**
     * Records that this view paused the ad, so regaining focus resumes only an ad it paused
     * itself.
     */
    private boolean mIsAdPaused = false;
    private ElmeliaPrerollAdListener mElmeliaPrerollAdListener;


    public GoogleVideoController(final Context context, final String adTagUrl) {
        super(context);
        this.mAdTagUrl = adTagUrl;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.mActivity = (Activity) context;
        setupView();
        initAd();
    }

    private void setupView() {
        // Inner container handed to IMA as the ad display surface, centred within this view.
        mAdContainer = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdContainer.setLayoutParams(params);
        addView(mAdContainer);
    }

    private void initAd() {
        mSdkFactory = ImaSdkFactory.getInstance();
        mAdsLoader = mSdkFactory.createAdsLoader(mActivity);

        requestAds(mAdTagUrl);
        mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                mAdsManager = adsManagerLoadedEvent.getAdsManager();
                mAdsManager.addAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        eventListener(adEvent);
                    }
                });

                mAdsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                    @Override
                    public void onAdError(AdErrorEvent adErrorEvent) {
                        handleError();
                    }
                });
                // init prepares the ads; playback waits for startToPlayAd, which does nothing
                // until this manager exists.
                mAdsManager.init();
            }
        });

        mAdsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                handleError();
            }
        });
    }

    /**
     * Reports INTERNAL_ERROR regardless of the IMA error detail, for both loader and manager
     * errors.
     */
    private void handleError() {
        ElmeliaLogger.e("prefetch_preroll", "Google Ad Error...");
        mIsAdError = true;
        mElmeliaPrerollAdListener.onPrerollAdFailed(this, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
    }

    private void eventListener(AdEvent adEvent) {
        ElmeliaLogger.v("prefetch_preroll", "Event : " + adEvent.getType());
        switch (adEvent.getType()) {
            case LOADED:
                mElmeliaPrerollAdListener.onPrerollAdLoaded(this);
                break;
            case CONTENT_PAUSE_REQUESTED:
                mIsAdDisplayed = true;
                break;
            case STARTED:
                adStarted();
                break;
            case CONTENT_RESUME_REQUESTED:
                // Content resume means the ad finished, so completion is reported and the ad views
                // are removed.
                adCompleted();
                break;
            case ALL_ADS_COMPLETED:
                if (mAdsManager != null) {
                    // Releases the manager after the last ad; the field still refers to it
                    // afterwards.
                    mAdsManager.destroy();
                }
                break;
            default:
                break;
        }
    }

    private void adStarted() {
        mIsAdDisplayed = true;
        // An earlier error turns the start into a logged failure and clears the ad views instead
        // of reporting shown.
        if (!mIsAdError) {
            mElmeliaPrerollAdListener.onPrerollAdShown(this);
        } else {
            ElmeliaLogger.e("prefetch_preroll", "Ad Playback Error");
            removeAllViews();
        }
    }

    private void adCompleted() {
        mIsAdDisplayed = false;
        if (!mIsAdError) {
            mElmeliaPrerollAdListener.onPrerollAdCompleted(this);
        } else {
            ElmeliaLogger.e("prefetch_preroll", "Ad Playback Error");
        }
        removeAllViews();
    }

    private void requestAds(final String url) {
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(mAdContainer);
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(url);
        request.setAdDisplayContainer(adDisplayContainer);
        mAdsLoader.requestAds(request);
    }

    public void setAdListener(final ElmeliaPrerollAdListener elmeliaPrerollAdListener) {
        mElmeliaPrerollAdListener = elmeliaPrerollAdListener;

    }

    public void startToPlayAd() {
        if (mAdsManager != null) {
            mAdsManager.start();
        }
    }

    /**
     * Losing focus pauses an ad on screen and marks it paused; regaining focus resumes it only if
     * it was paused that way.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (mAdsManager != null && mIsAdDisplayed && mIsAdPaused) {
                mAdsManager.resume();
                mIsAdPaused = false;
            }
        } else {
            if (mAdsManager != null && mIsAdDisplayed) {
                mAdsManager.pause();
                mIsAdPaused = true;
            }
        }
    }

}
