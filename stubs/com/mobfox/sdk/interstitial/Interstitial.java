// Stand-in for MobFox: an interstitial that loads on the main looper and, when shown, reports shown, then finished and closed after a few seconds.
package com.mobfox.sdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Interstitial {
    private static final long SHOWN_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String inventoryHash;
    private InterstitialListener listener;
    private volatile boolean loaded;

    public Interstitial(Context context, String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(inventoryHash)) {
                listener.onInterstitialFailed("Inventory hash is empty");
                return;
            }
            loaded = true;
            listener.onInterstitialLoaded(this);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onInterstitialShown();
        });
        handler.postDelayed(() -> {
            if (listener == null) return;
            listener.onInterstitialFinished();
            listener.onInterstitialClosed();
        }, SHOWN_MS);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        listener = null;
    }
}
