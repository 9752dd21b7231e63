/*
 * Rewarded events from a partner adapter to RewardedAdLoader, naming the Mediator; completion
 * carries the partner's reward object instead of the ad.
 */
package com.elmelia.ads.lw;

public interface MediationRewardVideoListener {

    void onRewardedVideoLoaded(Mediator mediator, Object ad);

    void onRewardedVideoFailed(Mediator mediator, Object ad, LVDOConstants.LVDOErrorCode code);

    void onRewardedVideoShown(Mediator mediator, Object ad);

    void onRewardedVideoCompleted(Mediator mediator, Object reward);

    void onRewardedVideoDismissed(Mediator mediator, Object ad);
}
