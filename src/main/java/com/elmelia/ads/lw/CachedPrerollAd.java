/*
 * Loads one pre-roll through the SDK's VAST player and keeps it until show() attaches the player
 * to the pre-roll container. The player's callbacks reach this object through an
 * ElmeliaPrerollAdListener built with no mediator, so every MediationPrerollVideoListener method
 * here receives a null mediator and forwards to the app's PrerollAdListener. A load records the
 * time and queues this ad in PreRollVideoAd, and completion of the ad or of the fallback content
 * empties the container. requestAd or prepareForShow must run before any callback, because the
 * listener is used without a null check.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zalveza.first.cut.R;

/**
 * One prefetched pre-roll: the SDK's own VAST player loads the ad from the ad server URL built from
 * the request; once loaded the ad goes into PreRollVideoAd's queue and waits for show().
 * When no ad can be shown, playMainContent() plays the publisher's video path, if one was given,
 * in the same container.
 */
class CachedPrerollAd implements MediationPrerollVideoListener {

    private static final String TAG = "prefetch_preroll";
    static final String PARTNER_NAME = "elmelia";

    private final PreRollVideoAd prerollAd;
    private final boolean cacheEnabled;
    /**
     * Replaced by prepareForShow, so the content view is built with the latest context.
     */
    private Context context;
    private String videoPath;
    private MediaController mediaController;
    private PrerollAdListener listener;
    private MVDOMediaPlayer player;
    private VideoView contentView;
    /**
     * Time of the successful load in milliseconds; it stays 0 until then.
     */
    private long loadTime;

    CachedPrerollAd(Context context, PreRollVideoAd prerollAd, boolean cacheEnabled) {
        this.context = context;
        this.prerollAd = prerollAd;
        this.cacheEnabled = cacheEnabled;
    }

    void requestAd(Context context, LVDOAdRequest adRequest, String adUnitId, LVDOAdSize adSize,
                   String videoPath, MediaController mediaController, PrerollAdListener listener) {
        // The show-time settings are stored first, so callbacks that arrive during loading find
        // the listener.
        prepareForShow(context, adUnitId, adSize, videoPath, mediaController, listener);
        String adUrl = adRequest.buildUrl(R.string.elmelia_vast_url, adUnitId, adSize, "preroll");
        Partner partner = new Partner();
        partner.setPartnerName(PARTNER_NAME);
        partner.setSecureAdUrl(adUrl);
        ElmeliaLogger.v(TAG, "Requesting VAST ad (cache " + cacheEnabled + ") : " + adUrl);
        // The cast needs an Activity; any other Context throws ClassCastException here.
        player = new MVDOMediaPlayer((Activity) context);
        player.setAdUrl(adUrl);
        // With a null mediator the adapter skips mediator bookkeeping, and the partner serves only
        // its log lines.
        player.setAdListener(new ElmeliaPrerollAdListener(null, partner, this));
        player.loadAd(adRequest);
    }

    /**
     * Can also run without a new request, to rebind a loaded ad to a new context, content path and
     * listener before show().
     */
    void prepareForShow(Context context, String adUnitId, LVDOAdSize adSize, String videoPath,
                        MediaController mediaController, PrerollAdListener listener) {
        this.context = context;
        this.videoPath = videoPath;
        this.mediaController = mediaController;
        this.listener = listener;
    }

    /** Puts the loaded ad into the pre-roll container and starts it. */
    void show() {
        // Nothing was requested, so there is nothing to show.
        if (player == null) {
            return;
        }
        prerollAd.removeAllViews();
        // A view may have only one parent, and addView would throw if the player were still
        // attached elsewhere.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        prerollAd.addView(player);
        player.startToPlay();
    }

    /** Plays the publisher's content video in the container; without a video path the app plays it itself. */
    void playMainContent() {
        // Without a path the container is left as it is and only new ads are requested.
        if (TextUtils.isEmpty(videoPath)) {
            ElmeliaLogger.v(TAG, "No main content path, the app plays its content.");
            prerollAd.requestReplacementAds();
            return;
        }
        prerollAd.removeAllViews();
        contentView = new VideoView(context);
        // Full width and centred, keeping the video's own height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentView.setLayoutParams(params);
        if (mediaController != null) {
            contentView.setMediaController(mediaController);
        }
        contentView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMainContentPrepared(null, mp);
            }
        });
        contentView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onMainContentCompleted(null, mp);
            }
        });
        contentView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener.
                onMainContentFailed(null, mp, what);
                return true;
            }
        });
        contentView.setVideoPath(videoPath);
        prerollAd.addView(contentView);
        contentView.start();
        // The queue refill starts while the content plays.
        prerollAd.requestReplacementAds();
    }

    PreRollVideoAd getPrerollAd() {
        return prerollAd;
    }

    long getLoadTime() {
        return loadTime;
    }

    String getPartnerName() {
        return PARTNER_NAME;
    }

    void destroy() {
        // The player and the content view may each be absent, so each is checked.
        if (player != null) {
            player.pause();
            player.removeAllViews();
        }
        if (contentView != null) {
            contentView.stopPlayback();
        }
    }

    @Override
    public void onPrerollAdLoaded(Mediator mediator, View view) {
        // Recorded before queuing, so the queued ad already carries its load time.
        loadTime = System.currentTimeMillis();
        PreRollVideoAd.putAdIntoQueue(this);
        listener.onPrerollAdLoaded(view);
    }

    @Override
    public void onPrerollAdFailed(Mediator mediator, View view, LVDOConstants.LVDOErrorCode code) {
        listener.onPrerollAdFailed(view, code);
    }

    @Override
    public void onPrerollAdCompleted(Mediator mediator, View view) {
        // After the ad finishes, the container is emptied before the app hears of it and before a
        // replacement load begins.
        prerollAd.removeAllViews();
        listener.onPrerollAdCompleted(view);
        prerollAd.requestReplacementAds();
    }

    @Override
    public void onPrerollAdShown(Mediator mediator, View view) {
        listener.onPrerollAdShown(view);
    }

    @Override
    public void onPrerollAdClicked(Mediator mediator, View view) {
        listener.onPrerollAdClicked(view);
    }

    @Override
    public void onMainContentPrepared(Mediator mediator, MediaPlayer player) {
        listener.onPrepareMainContent(player);
    }

    @Override
    public void onMainContentCompleted(Mediator mediator, MediaPlayer player) {
        prerollAd.removeAllViews();
        listener.onCompleteMainContent(player);
    }

    @Override
    public void onMainContentFailed(Mediator mediator, MediaPlayer player, int what) {
        listener.onErrorMainContent(player, what);
    }
}
