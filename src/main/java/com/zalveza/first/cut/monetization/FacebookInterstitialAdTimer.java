/*
 * Adds a playback-position trigger to the Facebook interstitial. A private HandlerThread runs
 * run() once a second, and whenever the video has passed the next threshold, an ad is shown and
 * the threshold moves interval seconds ahead. resume starts the polling and destroy stops it
 * before releasing the ad.
 */
package com.zalveza.first.cut.monetization;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;

public class FacebookInterstitialAdTimer extends FacebookInterstitialAd implements Runnable {

    private HandlerThread handlerThread;
    private Handler handler;
    private DynamicVideoPlayerActivity activity;
    private long interval;
    private long stepInterval;

    public FacebookInterstitialAdTimer(DynamicVideoPlayerActivity context, long timerInSecs, long stepIntervalInSecs) {
        super(context);

        log("FacebookInterstitialAdTimer() called with: activity = [" + context + "], interval = [" + timerInSecs + "]");

        this.activity = context;
        this.interval = timerInSecs;
        this.stepInterval = stepIntervalInSecs;

        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    public void resume() {
        log("resume() called");

        if (interval > 0)
            handler.postDelayed(this, 1000);
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(this);
        handlerThread.quit();
        super.destroy();
    }

    @Override
    public void run() {
        log("run() called");

        // Returning without calling resume ends the once-a-second loop, and it restarts only when
        // resume is called again.
        if (!BaseActivity.isForeground()) {
            // App went to background,dont do anything here
            return;
        }

        if (activity.isFinishing())
            return;//Activity closed,so no display ad


        // Example: with interval 60 and stepInterval 30, a position of 31000 ms gives 31 seconds,
        // so the ad shows and the next threshold becomes 91.
        long seconds = activity.getCurrentPosition() / 1000;   // the position is in milliseconds
        if (seconds > stepInterval) {
            stepInterval = seconds + interval;
            showAd();
        }


        resume();

    }


}
