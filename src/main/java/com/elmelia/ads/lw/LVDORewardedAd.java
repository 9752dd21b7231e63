/*
 * Wraps one rewarded video ad around a RewardedAdLoader. loadAd either takes over a ready ad that
 * prefetch left in a static single-slot cache, or starts a fresh load. showRewardAd records the
 * reward details and asks the loader to play the ad, and getRewardInfo hands those details back
 * with defaults filled in. Each instance can be shown once, because both showRewardAd and
 * destroyView clear its valid flag. An ad counts as showable only while it has a winning partner
 * name, its sixty-minute expiry has not passed and the flag is still set.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * This class represents a rewarded video ad.
 * 
 * @hide
 */
public class LVDORewardedAd implements AdController2 {


    private RewardedAdLoader adLoader;

    private Context context;
    private String adUnitId = "";
    /**
     * Wall-clock deadline in milliseconds; zero means startExpiryTimer has not run, and isExpired
     * treats zero as never expired.
     */
    private long expiryTime;

    private String userId = "";
    private String secretKey = "";
    private String rewardName = "";
    private String rewardAmount = "";

    private RewardedAdListener listener;

    /**
     * Shared by every instance; showRewardAd stores the key it is given here, and prefetch passes
     * it to each new loader.
     */
    private static String defaultSecretKey;

    /**
     * Goes false on the first showRewardAd call, even when that call then throws, and again in
     * destroyView.
     */
    private boolean valid = true;
    /**
     * Filled by the prefetch listener and emptied by the next loadAd that finds it showable while
     * a listener is set.
     */
    private static LVDORewardedAd cachedAd;


    public LVDORewardedAd(Context context, String lvDOAdUnitId, RewardedAdListener listener) {

        this.context = context;
        this.adUnitId = lvDOAdUnitId;
        this.listener = listener;
    }

    /**
     * @param listener Rewarded ad listener
     */
    public void setRewardedAdListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /** @hide */
    public RewardedAdListener getRewardedAdListener() {
        return this.listener;
    }

    public void loadAd(LVDOAdRequest adRequest) {


        // The listener must be non-null because the cached ad is delivered through it. The cached
        // loader moves to this instance and is rebound to it. The expiry is copied so the hour
        // still counts from the original load, and clearing the slot stops a second instance from
        // taking the same loader.
        if(cachedAd != null && cachedAd.isRewardAdAvailableToShow() && listener != null) {
            ElmeliaLogger.i("LVDORewardedAd", "loadAd() found cached ad: " + cachedAd.getWinningPartnerName());
            adLoader = cachedAd.adLoader;
            adLoader.setListener(this.listener);
            adLoader.setRewardedAd(this);
            this.expiryTime = cachedAd.expiryTime;
            cachedAd = null;
            this.listener.onRewardedVideoLoaded(this);
        } else {
            adLoader = new RewardedAdLoader(context, this);
            adLoader.loadAd(adRequest, adUnitId, listener);
        }
    }



    /**
     * Method to prefetch rewarded video ads.
     *
     * @param context The current context for accessing resources.
     * @param lvDOAdUnitId AdUnit ID.
     * @param lvDOAdRequest A LVDOAdRequest defining targeting parameters.
     */
    public static void prefetch(Context context, String lvDOAdUnitId, LVDOAdRequest lvDOAdRequest) {

        // Only a cached ad that is still showable stops a new load; an expired, already shown or
        // partnerless one gets replaced.
        if(LVDORewardedAd.cachedAd != null && LVDORewardedAd.cachedAd.isRewardAdAvailableToShow()) {
            ElmeliaLogger.i("LVDORewardedAd", "prefetch() rewarded ad already in cache: " + cachedAd.getWinningPartnerName());
            return;
        }

        // On success this stores the ad in the cache, overwriting the slot; its show-related
        // callbacks do nothing.
        RewardedAdListener rewardedAdListener = new RewardedAdListener() {
            @Override
            public void onRewardedVideoLoaded(LVDORewardedAd rewardedAd) {
                ElmeliaLogger.i("LVDORewardedAd", "prefetch() rewarded ad success. saved " +  rewardedAd.getWinningPartnerName());
                LVDORewardedAd.cachedAd = rewardedAd;
            }

            @Override
            public void onRewardedVideoFailed(LVDORewardedAd rewardedAd, LVDOConstants.LVDOErrorCode error) {
                ElmeliaLogger.i("LVDORewardedAd", "prefetch() rewarded ad failed: " + error);
            }

            @Override
            public void onRewardedVideoShown(LVDORewardedAd rewardedAd) {
            }

            @Override
            public void onRewardedVideoShownError(LVDORewardedAd rewardedAd, LVDOConstants.LVDOErrorCode error) {
            }

            @Override
            public void onRewardedVideoCompleted(LVDORewardedAd rewardedAd) {
            }

            @Override
            public void onRewardedVideoDismissed(LVDORewardedAd rewardedAd) {
            }
        };

        LVDORewardedAd rewardedAd = new LVDORewardedAd(context,lvDOAdUnitId,
                rewardedAdListener);

        // The loader is built directly instead of through loadAd, which skips the cache check and
        // lets the remembered secret key go to it.
        rewardedAd.adLoader = new RewardedAdLoader(context, rewardedAd);
        rewardedAd.adLoader.setDefaultSecretKey(LVDORewardedAd.defaultSecretKey);
        rewardedAd.adLoader.loadAd(lvDOAdRequest, lvDOAdUnitId, rewardedAdListener);
    }


    static void setDefaultSecretKey(String secretKey) {
        LVDORewardedAd.defaultSecretKey = secretKey;
    }
    /** Show the rewarded video ad.
     *
     * @param secretKey secret key to use the server-to-server feature (optional)
     * @param userid won't add validation
     * @param rewardName default coin
     * @param rewardValue won't add validation
     */
    @SneakyThrows
    public void showRewardAd(String secretKey, String userid, String rewardName, String rewardValue) {

        if(!valid) {
            throw new ChocolateAdException("Rewarded Ad is no longer valid.");
        }

        this.userId = userid;
        this.secretKey = secretKey;
        this.rewardName = rewardName;
        this.rewardAmount = rewardValue;
        // Cleared before any check, so a second call throws even if this one fails on expiry or a
        // missing key.
        this.valid = false;


        if(adLoader != null) {

            // If startExpiryTimer ran at time t ms, expiryTime is t + 3,600,000; a call at t +
            // 3,600,001 discards the ad and throws.
            if(isExpired()) {
                adLoader.discardExpiredAd();
                throw new ChocolateAdExpired("Ad is more than 1 hour old.  Cannot show.");
            }

            // With server-to-server callbacks on, a null or empty key is rejected; @SneakyThrows
            // lets the checked exceptions above escape undeclared.
            if(adLoader.serverToServerEnabled && TextUtils.isEmpty(secretKey)) {
                throw new IllegalArgumentException("Please enter valid secret key for getting server-to-server callback.");
            }

            // remember secret key for later prefetches
            LVDORewardedAd.setDefaultSecretKey(this.secretKey);
            adLoader.showAd();
        } else if(listener != null) {
            // Without a loader the failure goes to the listener instead of being thrown; with no
            // listener either, nothing happens.
            this.listener.onRewardedVideoShownError(this, LVDOConstants.LVDOErrorCode.INVALID_REQUEST);
        }
    }



    /** @hide */
    List<String> getRewardInfo() {
        // Fixed order: user id, reward name, amount, secret key. Empty or null fields fall back,
        // so an empty amount becomes "1", but the secret key is passed as is.
        List<String> list = new ArrayList<>();

        list.add(TextUtils.isEmpty(this.userId) ?  LVDOConstants.DEFAULT_USER_ID : this.userId); // userid
        list.add(TextUtils.isEmpty(this.rewardName) ? "coin" : this.rewardName);
        list.add(TextUtils.isEmpty(this.rewardAmount) ? "1" : this.rewardAmount);
        list.add(this.secretKey);

        return list;
    }


    /**
     * Cleanup and destroy any resources associated with this object.
     */
    public void destroyView() {

        // Teardown is posted to the main thread and runs later, so until it executes the loader,
        // listener and valid flag are unchanged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(adLoader != null) {
                    adLoader.destroy();
                    adLoader = null;
                }
                listener = null;
                valid = false;
            }
        });
    }


    /** @hide */
    public void resume() {
        if(adLoader != null) {
            adLoader.resume();
        }
    }

    /** @hide */
    public void pause() {
        if(adLoader != null) {
            adLoader.pause();
        }
    }


    void startExpiryTimer() {
        // Sixty minutes converts to 3,600,000 ms added to the current time.
        this.expiryTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(60);
    }

    public boolean isExpired() {
        return (expiryTime != 0 && System.currentTimeMillis() > expiryTime);
    }

    /** get Winning AdNetwork
     **/
    public String getWinningPartnerName() {
        return (this.adLoader != null) ? this.adLoader.getWinningPartnerName() : "";
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean isRewardAdAvailableToShow() {
        // An empty partner name also covers the case of having no loader, since
        // getWinningPartnerName returns "" then.
        return !isExpired() && !TextUtils.isEmpty(getWinningPartnerName()) && isValid();
    }

}
