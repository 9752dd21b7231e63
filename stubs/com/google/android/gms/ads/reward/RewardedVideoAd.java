// Stand-in for Google Mobile Ads: a rewarded video that loads on the main looper and, when shown, opens, plays a few seconds on the main looper's clock, rewards and closes.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean playing;
    private long remainingMs;
    private long startedAt;

    /**
     * The real ad closes only when the user dismisses it; in this stub the reward and the close
     * follow on their own after five seconds of play.
     */
    private final Runnable finish = () -> {
        playing = false;
        remainingMs = 0;
        if (listener == null) return;
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    };

    /** Made by MobileAds.getRewardedVideoAdInstance. */
    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which requests an ad over the network, nothing is fetched here: any
     * non-empty ad unit id loads on the next main-looper turn.
     */
    public void loadAd(final String adUnitId, AdRequest adRequest) {
        handler.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (listener == null) return;
            remainingMs = VIDEO_MS;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(finish, remainingMs);
        });
    }

    public void pause(Context context) {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(finish);
        remainingMs -= SystemClock.uptimeMillis() - startedAt;
    }

    public void resume(Context context) {
        if (playing || remainingMs <= 0 || listener == null) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finish, remainingMs);
    }

    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        playing = false;
        listener = null;
    }
}
