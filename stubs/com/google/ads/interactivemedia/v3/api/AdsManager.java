// Stand-in for Google IMA: plays one ad of a few seconds on the main looper's clock, shown as a plain "Ad" panel in the display container, and reports it through the ad events.
package com.google.ads.interactivemedia.v3.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsManager {
    /**
     * Every ad lasts this fixed time in this stub, whereas IMA takes each ad's length from the ad
     * response.
     */
    private static final long AD_DURATION_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdDisplayContainer container;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * No ad error is ever sent to these listeners in this stub, while IMA reports ad playback
     * failures through them.
     */
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private TextView adView;
    private long remainingMs = AD_DURATION_MS;
    private long resumedAt;
    private boolean started;
    private boolean paused;
    private boolean destroyed;

    private final Runnable complete = () -> {
        removeAdView();
        fire(AdEvent.AdEventType.COMPLETED);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    };

    AdsManager(AdDisplayContainer container) {
        this.container = container;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        handler.post(() -> fire(AdEvent.AdEventType.LOADED));
    }

    public void start() {
        if (started || destroyed) return;
        started = true;
        handler.post(() -> {
            fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
            showAdView();
            fire(AdEvent.AdEventType.STARTED);
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, remainingMs);
        });
    }

    public void pause() {
        if (!started || paused || destroyed) return;
        paused = true;
        handler.removeCallbacks(complete);
        remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - resumedAt));
        fire(AdEvent.AdEventType.PAUSED);
    }

    public void resume() {
        if (!paused || destroyed) return;
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, remainingMs);
        fire(AdEvent.AdEventType.RESUMED);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAdView();
        eventListeners.clear();
        errorListeners.clear();
    }

    private void fire(AdEvent.AdEventType type) {
        if (destroyed) return;
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener l : eventListeners) l.onAdEvent(event);
    }

    private void showAdView() {
        ViewGroup group = container == null ? null : container.getAdContainer();
        if (group == null) return;
        // The ad is shown as a plain grey text panel, not the ad media that IMA plays.
        adView = new TextView(group.getContext());
        adView.setText("Ad");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setOnClickListener(v -> fire(AdEvent.AdEventType.CLICKED));
        group.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
