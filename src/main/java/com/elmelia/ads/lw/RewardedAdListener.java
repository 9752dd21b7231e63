/*
 * App-facing rewarded events. RewardedAdLoader raises onRewardedVideoShownError from showAd when
 * no winner is ready; load failures come through onRewardedVideoFailed instead.
 */
package com.elmelia.ads.lw;

public interface RewardedAdListener {

    void onRewardedVideoLoaded(LVDORewardedAd rewardedAd);

    void onRewardedVideoFailed(LVDORewardedAd rewardedAd, LVDOConstants.LVDOErrorCode error);

    void onRewardedVideoShown(LVDORewardedAd rewardedAd);

    void onRewardedVideoShownError(LVDORewardedAd rewardedAd, LVDOConstants.LVDOErrorCode error);

    void onRewardedVideoCompleted(LVDORewardedAd rewardedAd);

    void onRewardedVideoDismissed(LVDORewardedAd rewardedAd);
}
