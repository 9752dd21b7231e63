// Stand-in for Google Mobile Ads: an interstitial that loads on the main looper and, when shown, reports opened and an impression, then closed after a few seconds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    private static final long SHOWN_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    private boolean immersiveMode;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // No ad screen opens and the close comes on a timer, while the Mobile Ads SDK shows a
        // full-screen ad that the user closes.
        handler.post(() -> {
            if (adListener == null) return;
            adListener.onAdOpened();
            adListener.onAdImpression();
        });
        handler.postDelayed(() -> {
            if (adListener != null) adListener.onAdClosed();
        }, SHOWN_MS);
    }
}
