/*
 * Wraps one MobFox interstitial. The constructor loads it once, and the listener callbacks keep
 * adLoaded true only between a successful load and the next show, close, finish or failure. showAd
 * checks that flag, so it shows at most once per load, and nothing in this class loads again
 * afterwards.
 */
package com.zalveza.first.cut.monetization;

import android.content.Context;

import com.mobfox.sdk.interstitial.Interstitial;
import com.mobfox.sdk.interstitial.InterstitialListener;

public class MobFoxInterstitialAd implements InterstitialListener {
    protected static final String TAG = "Mob_InterstitialAd";
    private Interstitial interstitial;
    /**
     * Only the listener callbacks set this flag. It starts false, so showAd is ignored until
     * onInterstitialLoaded runs.
     */
    private boolean adLoaded;

    public MobFoxInterstitialAd(Context mContext, String interstitialUnitId) {
        interstitial = new Interstitial(mContext, interstitialUnitId);
        interstitial.setListener(this);
        interstitial.load();

    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void showAd() {
        log("showAd() called");

        if (interstitial != null && isAdLoaded())
            interstitial.show();
    }

    public void destroy() {
        log("destroy() called");
        if (interstitial != null)
            interstitial.onDestroy();
    }

    @Override
    public void onInterstitialLoaded(Interstitial interstitialAd) {
        log(interstitialAd.toString());
        adLoaded = true;
    }

    @Override
    public void onInterstitialFailed(String error) {
        log(error);
        adLoaded = false;
    }

    @Override
    public void onInterstitialClosed() {
        log("Interstitial Closed");
        adLoaded = false;
    }

    @Override
    public void onInterstitialClicked() {
        log("Interstitial Clicked");
    }

    @Override
    public void onInterstitialShown() {
        log("Interstitial Shown");
        adLoaded = false;

    }

    @Override
    public void onInterstitialFinished() {
        log("Interstitial Finished");
        adLoaded = false;
    }

    /**
     * This does nothing, so every log call here is silent unless a subclass overrides it.
     */
    protected void log(String str) {
    }
}
