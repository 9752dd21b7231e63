/*
 * Interstitial events from a partner adapter, each naming the Mediator that raised it and the
 * partner's ad object as an untyped Object.
 */
package com.elmelia.ads.lw;

public interface MediationInterstitialListener {

    void onInterstitialLoaded(Mediator mediator, Object ad);

    void onInterstitialFailed(Mediator mediator, Object ad, LVDOConstants.LVDOErrorCode code);

    void onInterstitialShown(Mediator mediator, Object ad);

    void onInterstitialClicked(Mediator mediator, Object ad);

    void onInterstitialDismissed(Mediator mediator, Object ad);
}
