// Stand-in for MobFox: the interstitial callbacks.
package com.mobfox.sdk.interstitial;

public interface InterstitialListener {
    void onInterstitialLoaded(Interstitial interstitial);

    void onInterstitialFailed(String error);

    void onInterstitialClosed();

    void onInterstitialClicked();

    void onInterstitialShown();

    void onInterstitialFinished();
}
