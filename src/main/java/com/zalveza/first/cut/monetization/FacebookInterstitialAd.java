/*
 * Wraps one Facebook Audience Network interstitial. The constructor reads the placement id from
 * shared preferences, registers itself as the listener and starts the first load. Callers can poll
 * isAdLoaded or simply call showAd, which does nothing until the SDK reports a loaded ad. When the
 * user dismisses a shown ad, the listener starts a new load, so the same object can show ads again
 * later. destroy releases the SDK object.
 */
package com.zalveza.first.cut.monetization;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

public class FacebookInterstitialAd implements InterstitialAdListener {
    protected static final String TAG = "FAN_InterstitialAd";
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(Context context) {
        log("FacebookInterstitialAd() called with: context = [" + context + "]");

        // A null context fails fast with a RuntimeException instead of reaching the SDK
        // constructor.
        if (context == null)
            throw new RuntimeException("Context is empty for Facebook Interstitial Ad");

        String interstitialUnitIdFacebook = SharedPrefrence.getBackInterstitialAdUnitFacebook(context);
        interstitialAd = new InterstitialAd(context, interstitialUnitIdFacebook);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    public boolean isAdLoaded() {
        if (interstitialAd != null)
            return interstitialAd.isAdLoaded();

        log("isAdLoaded() returned: " + false);
        return false;
    }

    public void showAd() {
        log("showAd() called");

        if (interstitialAd != null && isAdLoaded())
            interstitialAd.show();
    }

    public void destroy() {
        log("destroy() called");
        if (interstitialAd != null)
            interstitialAd.destroy();
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        log("onError() called with: ad = [" + ad + "], adError = [" + adError + "]");
        log("getErrorCode: " + adError.getErrorCode());
        log("getErrorMessage: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        log("onAdLoaded() called with: ad = [" + ad + "]");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        log("onInterstitialDisplayed() called with: ad = [" + ad + "]");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        log("onInterstitialDismissed() called with: ad = [" + ad + "]");

        // Reloading here keeps a fresh ad coming after each dismissal, so repeated showAd calls
        // need no new instance.
        if (interstitialAd != null)
            interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
        log("onAdClicked() called with: ad = [" + ad + "]");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        log("onLoggingImpression() called with: ad = [" + ad + "]");
    }

    /**
     * This does nothing, so every log call in this class is silent unless a subclass overrides it.
     */
    protected void log(String str) {
    }
}
