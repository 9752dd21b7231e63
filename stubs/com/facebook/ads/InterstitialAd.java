// Stand-in for Facebook Audience Network: an interstitial that loads on the main looper and, when shown, reports displayed and an impression, then dismissed after a few seconds.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterstitialAd implements Ad {
    private static final long SHOWN_MS = 5000;

    /** The placement of every interstitial shown in this process, oldest first. */
    public static final List<String> shown = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener adListener;
    private volatile boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (adListener == null) return;
            if (TextUtils.isEmpty(placementId)) {
                adListener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "Placement ID is empty"));
                return;
            }
            loaded = true;
            adListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Unlike Audience Network, which opens a full-screen ad that the user closes, nothing is drawn
     * here and dismissal is reported on its own after SHOWN_MS, 5000 ms after show.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        shown.add(placementId);
        handler.post(() -> {
            if (adListener == null) return;
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        });
        handler.postDelayed(() -> {
            if (adListener != null) adListener.onInterstitialDismissed(this);
        }, SHOWN_MS);
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        adListener = null;
    }
}
