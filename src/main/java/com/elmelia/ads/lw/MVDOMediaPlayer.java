/*
 * Plays one VAST video preroll ad inside a FrameLayout and reports its lifecycle to a preroll
 * listener, VAST tracking URLs, Moat and AVID. loadAd hands the URL from setAdUrl to a
 * FetchAdTask, and doAfterFetchAd takes the parsed VAST result: it adds the companion HTML, builds
 * the VideoView and reports loaded or failed. After the loaded callback, startToPlay starts the
 * video, fires the impression and starts a one-second Timer whose ticks update the skip countdown
 * and fire quartile and progress trackers on the UI thread. Completion, skip, error and a
 * finishing detach each tear down the timer, media player, volume observer and views. A set of
 * boolean flags shared by all these paths keeps each one-shot tracker from firing twice.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.integralads.avid.library.elmelia.session.AvidAdSessionManager;
import com.integralads.avid.library.elmelia.session.AvidManagedVideoAdSession;
import com.integralads.avid.library.elmelia.session.ExternalAvidAdSessionContext;
import com.integralads.avid.library.elmelia.utils.AvidLogs;
import com.integralads.avid.library.elmelia.video.AvidVideoPlaybackListener;
import com.ixdenor.analytics.mobile.vdp.MoatAdEvent;
import com.ixdenor.analytics.mobile.vdp.MoatAdEventType;
import com.ixdenor.analytics.mobile.vdp.MoatFactory;
import com.ixdenor.analytics.mobile.vdp.NativeVideoTracker;
import com.elmelia.ads.lw.LVDOConstants.LVDOErrorCode;
import com.elmelia.ads.lw.mraid.MVDOWebView;
import com.elmelia.ads.lw.mraid.VDOBrowserActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click, prepared, completion, error and volume listener, so every player
 * and volume callback runs through this one object and its shared flags.
 */
public class MVDOMediaPlayer extends FrameLayout implements View.OnClickListener,
        OnCompletionListener, OnErrorListener, OnPreparedListener, VolumeChangeListener, AdController {

    public interface PlayAdListener {
        void onPlayAd(String sessionId, String msg);
    }

    public interface SkipListener {
        void onSkipAd();
    }

    public interface WrapperClickListener {
        void onWrapperClick();
    }

    public interface AutoCloseAdListener {
        void onAutoCloseAd(boolean autoCloseAd);
    }

    public interface CloseAdListener {
        void onCloseAd();
    }


    private final static String LTAG = "MVDOMediaPlayer";
    /**
     * Receives the loaded, failed, shown, clicked and completed callbacks; every call is
     * null-checked, so the listener is optional.
     */
    private ElmeliaPrerollAdListener prerollListener;
    /**
     * Passed into the FetchAdTask when the fetch starts, so it must be set before loadAd to have
     * any effect.
     */
    private AdEventListener adListener;
    private String adUrl;
    private Activity activity;
    /**
     * Kept so the failure branch of doAfterFetchAd can call isSecure to choose the error code;
     * that branch therefore assumes loadAd ran first.
     */
    private FetchAdTask fetchTask;
    private BidderListener bidderListener;
    /**
     * Set in doAfterFetchAd and used as the source of the media URL, skip offset and every
     * tracking URL; onPrepared and onClick read it without a null check, so they rely on a
     * completed fetch.
     */
    private MVDOVastXmlParser vastParser;
    /**
     * Created only in onPrepared, and only when the parser has a non-empty skip offset; while it
     * is null, each timer tick just logs instead of updating a countdown.
     */
    private TextView skipButton;
    /**
     * Null until startAdPlayback runs, which turns start, pause and startToPlay into no-ops before
     * then.
     */
    private VideoView videoView;                                    //implementation of VideoView
    private MoatFactory moatFactory;                                //Moat stuff
    private NativeVideoTracker moatTracker;
    /**
     * Divisor that turns a volume level into the 0 to 1 fraction Moat expects; for example, level
     * 9 gives 9 / 15 = 0.6.
     */
    private final static int MAX_VOLUME = 15;                       //Volume changes
    private VolumeContentObserver volumeObserver;
    /**
     * Last rounded volume fraction, sent with every Moat event; it stays 0.0 until onPrepared(int)
     * or onVolumeChange sets it.
     */
    private double moatVolume;
    /**
     * Set before any teardown in skipAd, so later window focus changes neither pause nor resume
     * the ad.
     */
    private boolean skipped = false;                                // Is the video skipped?
    private Timer progressTimer;                                    //Timer for progress
    /**
     * Set only when window focus is lost, so a focus gain resumes playback only after this class
     * paused it.
     */
    private boolean paused = false;                                 //application and tracker events
    /**
     * Furthest playback position in milliseconds seen by the timer; only logged on focus changes.
     */
    private int maxPosition;
    /**
     * One-shot guards that keep each VAST and AVID milestone from firing more than once per ad,
     * even though checks repeat on every tick.
     */
    private boolean impressionFired = false;
    private boolean startFired = false;
    private boolean firstQuartileFired = false;
    private boolean midpointFired = false;
    private boolean thirdQuartileFired = false;
    private boolean completed = false;
    /**
     * Reset to false on every focus gain, so click trackers fire once per visit to the ad rather
     * than once per instance.
     */
    private boolean clickTracked = false;
    /**
     * Set by onError; together with completed it stops onWindowFocusChanged from pausing or
     * resuming a finished player.
     */
    private boolean errored = false;
    /**
     * Handed to the Moat tracker; released and nulled by completion, skip, error or a finishing
     * detach.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();            //added for moat stuff
    /**
     * Created in startAdPlayback; ended and nulled by skip, completion or a finishing detach, so
     * it is ended at most once.
     */
    private AvidManagedVideoAdSession avidSession;                  //Avid session
    private AvidVideoPlaybackListener avidPlaybackListener;


    /**
     * Builds the view on the application context but keeps the Activity for UI-thread posts, the
     * content resolver, the web view and starting the browser. The Moat factory is created whether
     * or not the ad later turns Moat on.
     */
    public MVDOMediaPlayer(Activity activity) {
        super(activity.getApplicationContext());
        configureLayout();
        this.activity = activity;
        moatFactory = MoatFactory.create(this.activity);
    }


    public void setAdUrl(String url) {
        this.adUrl = url;
    }

    /**
     * Steps run in this order: register the volume observer, create the VideoView, start the AVID
     * session and record loaded, pass priority and CPM price to the bidder, set the path and
     * report loaded or NO_FILL, then add the view and its listeners. The loaded callback fires
     * before the listeners are attached.
     */
    private void startAdPlayback(final String mediaUrl) {
        ElmeliaLogger.i(LTAG, "Media AD URL : " + mediaUrl);
        //initialize volume listener
        volumeObserver = new VolumeContentObserver(activity, new Handler(), this);
        activity.getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoView = new VideoView(activity.getApplicationContext());
        videoView.setLayoutParams(params);
        // Must run before the check below, because avidPlaybackListener is only set by the
        // session.
        startAvidSession();         //starts an avid session

        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdLoadedEvent();
            ElmeliaLogger.v(LTAG, "Avid recordAdLoadedEvent");
            AvidLogs.d("Avid recordAdLoadedEvent");
        }

        int priorityLevel = vastParser.getPriority();
        float cpmPrice = vastParser.getPrice();
        Log.v(LTAG, "Player priorityLevel ..." + priorityLevel + "..and CPM Price ..." + cpmPrice);

        if (bidderListener != null) {
            bidderListener.setPriority(priorityLevel);
            bidderListener.setPrice(cpmPrice);
        }

        // A null or empty URL reports NO_FILL instead of loaded, yet the VideoView is still added
        // and wired below.
        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            videoView.setVideoPath(mediaUrl);
            if (prerollListener != null) {
                prerollListener.onPrerollAdLoaded(this);
            }
        } else {
            if (prerollListener != null) {
                prerollListener.onPrerollAdFailed(this, LVDOErrorCode.NO_FILL);
            }
        }

        addView(videoView);
        videoView.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    /**
     * Runs only from the skip label's click listener, which is set once the countdown ends.
     * Trackers and Moat events come before stopPlayback so Moat can still read the player
     * position. The listener then receives onPrerollAdCompleted, so a skip looks like a completion
     * to it. AVID gets skipped and stopped events before the session ends and both fields are
     * nulled, so onDetachedFromWindow cannot end them again.
     */
    private void skipAd() {
        skipped = true;
        fireEventTrackers(12, "close");
        fireEventTrackers(13, "skip");

        //moat stuff
        if (moatTracker != null)    {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_SKIPPED, moatVolume, moatTracker);
            dispatchMoatEvent(MoatAdEventType.AD_EVT_STOPPED, moatVolume, moatTracker);
        }
        if (skipButton != null) {
            removeView(skipButton);

        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        releaseMediaPlayer();
        unregisterVolumeObserver();
        removeAllViews();

        if (prerollListener != null) {
            prerollListener.onPrerollAdCompleted(this);
        }

        //record skip events
        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdSkippedEvent();
            ElmeliaLogger.v(LTAG, "Avid recordAdSkippedEvent");
            AvidLogs.d("Avid recordAdSkippedEvent");
            avidPlaybackListener.recordAdStoppedEvent();
            ElmeliaLogger.v(LTAG, "Avid recordAdStoppedEvent");
            AvidLogs.d("Avid recordAdStoppedEvent");
            avidPlaybackListener = null;
        }

        if (avidSession != null) {
            avidSession.endSession();
            ElmeliaLogger.v(LTAG, "Avid endSession");
            AvidLogs.d("Avid endSession");
            avidSession = null;
        }
    }

    /**
     * videoDuration is in whole seconds. The guard needs a positive duration and no running timer,
     * so a call from startToPlay before preparation, which passes 0, does nothing and lets
     * onPrepared start the timer later. The first tick comes after 1000 ms, then every 1000 ms on
     * the Timer's own thread.
     */
    private void startProgressTimer(final int videoDuration) {
        // Converts the parser's skip offset into seconds against the media duration, giving the
        // second at which skipping becomes possible.
        final int skipSeconds = vastParser.convertProgressOffsetToSeconds(
                (int) videoView.getDuration() / 1000, vastParser.getSkipOffset());
        if (videoDuration > 0 && progressTimer == null) {
            if (!startFired) {
                startFired = true;
                fireEventTrackers(2, "start");
            }
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Read on the Timer thread; anything that touches views is posted to the
                        // UI thread below.
                        int currentPosition = (int) videoView.getCurrentPosition();
                        // Truncates to whole seconds; for example, 2999 ms gives 2.
                        final int currentSeconds = (currentPosition / 1000);
                        if (currentPosition > maxPosition) {
                            maxPosition = currentPosition;
                        }

                        if (skipButton != null)  {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example with skipSeconds 5: at second 2 the label reads
                                    // "Skip Ad in 3 Sec". From second 5 it reads "Skip" and gets
                                    // its click listener. The label starts GONE and becomes
                                    // visible on the first tick.
                                    if (currentSeconds < skipSeconds) {
                                        skipButton.setText("Skip Ad in " + (skipSeconds - currentSeconds) + " Sec");
                                    } else {
                                        skipButton.setText("Skip");
                                        skipButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                skipAd();
                                            }
                                        });
                                    }
                                    skipButton.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            Log.v(LTAG, "Skip button is not available...");
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread, so the quartile flags and AVID calls
                                // are always used from that thread.
                                fireQuartileEvents(currentSeconds, videoDuration);
                            }
                        });

                        // Stops one second before the end; with a 30-second ad the timer cancels
                        // on the tick where currentSeconds reaches 29.
                        if (currentSeconds >= videoDuration - 1) {
                            cancelProgressTimer();
                        }
                    } catch (Exception e) {
                        ElmeliaLogger.info(LTAG, e);
                        ElmeliaLogger.e(LTAG, "Exception : " + e.getMessage());
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Thresholds use integer division; for a 30-second ad they are 30 / 4 = 7, 30 / 2 = 15 and 90
     * / 4 = 22. The three checks are independent ifs, so one tick past several thresholds fires
     * all of them in order.
     */
    private void fireQuartileEvents(int currentSeconds, int videoDuration) {
        if (currentSeconds >= videoDuration / 4 && !firstQuartileFired) {
            ElmeliaLogger.d(LTAG, "executeQuartileTracker start first q");
            firstQuartileFired = true;
            fireEventTrackers(3, "First Quartile");

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoFirstQuartileEvent();
                ElmeliaLogger.v(LTAG, "Avid recordAdVideoFirstQuartileEvent");
                AvidLogs.d("Avid recordAdVideoFirstQuartileEvent");
            }
        }
        if (currentSeconds >= videoDuration / 2 && !midpointFired) {
            ElmeliaLogger.d(LTAG, "executeQuartileTracker start midpoint");
            midpointFired = true;
            fireEventTrackers(4, "mid point");

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoMidpointEvent();
                ElmeliaLogger.v(LTAG, "Avid recordAdVideoMidpointEvent");
                AvidLogs.d("Avid recordAdVideoMidpointEvent");
            }
        }
        if (currentSeconds >= 3 * videoDuration / 4 && !thirdQuartileFired) {
            ElmeliaLogger.d(LTAG, "executeQuartileTracker start third q");
            thirdQuartileFired = true;
            fireEventTrackers(5, "Third Quartile");

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoThirdQuartileEvent();
                ElmeliaLogger.v(LTAG, "Avid recordAdVideoThirdQuartileEvent");
                AvidLogs.d("Avid recordAdVideoThirdQuartileEvent");
            }
        }
        // Progress trackers are checked on every tick, not just at quartiles.
        fireProgressTrackers(currentSeconds, videoDuration);
    }

    /**
     * Called before startAdPlayback adds the video, and FrameLayout draws later children on top,
     * so the companion web view sits beneath the VideoView.
     */
    private void showCompanionHtml() {
        if (vastParser != null) {
            String companionHtml = vastParser.getCompanionHtml();
            if (!TextUtils.isEmpty(companionHtml)) {
                MVDOWebView webView = new MVDOWebView(activity);
                webView.loadDataWithBaseURL(null, companionHtml, "text/html", "UTF-8", null);
                addView(webView);
            }
        }
    }

    /**
     * adRequest is not read; the URL comes from setAdUrl, so that must be called first.
     */
    public void loadAd(LVDOAdRequest adRequest) {
        ElmeliaLogger.d(LTAG, "Ad Fetch Url : " + adUrl);
        fetchAdXml(adUrl);
    }

    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }

    /**
     * Creates a new FetchAdTask for each load, binding the current adListener into it.
     */
    private void fetchAdXml(String adUrl) {
        fetchTask = new FetchAdTask(activity, this, adListener);
        fetchTask.execute(adUrl);
    }

    /**
     * Overload chosen by argument type; this one sets the preroll listener, the other sets the
     * AdEventListener.
     */
    public void setAdListener(ElmeliaPrerollAdListener listener) {
        prerollListener = listener;
    }

    /**
     * Asks a RelativeLayout parent for full width, content height and centering.
     */
    private void configureLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);
    }

    /**
     * Success needs a parser with a non-empty media file URL. A non-null mediaUrl argument takes
     * precedence, and the parser's URL is only a fallback. The companion HTML is added before
     * playback so the video is layered above it. On failure the error code depends on
     * fetchTask.isSecure(): true gives INTERNAL_ERROR and false gives SECURITY_ERROR.
     */
    public void doAfterFetchAd(MVDOVastXmlParser parser, String mediaUrl) {
        vastParser = parser;
        LVDOAdUtil.log(LTAG, "mVastXmlParser: " + vastParser);

        if (vastParser != null && !TextUtils.isEmpty(vastParser.getMediaFileUrl())) {
            LVDOAdUtil.log(LTAG, "URL for media file: " + vastParser.getMediaFileUrl());
            showCompanionHtml();
            if (mediaUrl == null) {
                mediaUrl = vastParser.getMediaFileUrl();
            }
            startAdPlayback(mediaUrl);
            LVDOAdUtil.log(LTAG, "result.getTemplatesData(): " + vastParser.getTemplatesData());
        } else {

            LVDOErrorCode errorCode;

            if (fetchTask.isSecure()) {
                ElmeliaLogger.e(LTAG, "11 Invalid media file");
                errorCode = LVDOErrorCode.INTERNAL_ERROR;
            } else {
                ElmeliaLogger.e(LTAG, "Vast ad is not secure please check response");
                errorCode = LVDOErrorCode.SECURITY_ERROR;
            }

            if (prerollListener != null) {
                prerollListener.onPrerollAdFailed(this, errorCode);
            }
        }
    }

    private void startAvidSession() {
        String omidPartnerVersion = "2.5.2.6";
        ExternalAvidAdSessionContext avidAdSessionContext = new ExternalAvidAdSessionContext(omidPartnerVersion);
        // Starts a managed video session for this view; its playback listener is kept and used for
        // every later AVID event.
        avidSession = AvidAdSessionManager.startAvidManagedVideoAdSession(activity, avidAdSessionContext);
        avidSession.registerAdView(this, activity);
        avidPlaybackListener = avidSession.getAvidVideoPlaybackListener();
        ElmeliaLogger.v(LTAG, "Avid Video session is registered with id..." + avidSession.getAvidAdSessionId());
        AvidLogs.d("Avid Video session is registered with id..." + avidSession.getAvidAdSessionId());
    }

    /**
     * Public entry point after onPrerollAdLoaded; it does nothing before startAdPlayback has
     * created the VideoView. It brings the skip label above the video, starts Moat tracking,
     * starts the timer, fires the impression once, records the AVID start events, and then reports
     * shown.
     */
    public void startToPlay() {
        if (videoView != null) {
            ElmeliaLogger.v("prefetch_preroll", "Chocolate Ad Started...");
            videoView.start();

            if (skipButton != null) {
                skipButton.bringToFront();
            }

            trackMoatVideo(mediaPlayer);            //moat stuff
            // Duration in milliseconds becomes whole seconds, e.g. 30500 gives 30; an unprepared
            // player yields 0, so no timer starts here.
            startProgressTimer((int) videoView.getDuration() / 1000);
            fireImpressionTrackers();

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoStartEvent();
                avidPlaybackListener.recordAdStartedEvent();
                ElmeliaLogger.v(LTAG, "Avid recordAdVideoStartEvent");
                AvidLogs.d("Avid recordAdVideoStartEvent");
            }

            if (prerollListener != null) {
                prerollListener.onPrerollAdShown(this);
            }
        }
    }

    public void setBidderListener(BidderListener bidderListener) {
        this.bidderListener = bidderListener;
    }

    /**
     * Gets the raw volume level, not the fraction Moat gets, and needs both the session and its
     * listener.
     */
    private void recordAvidVolumeChange(int volume) {
        if (avidPlaybackListener != null && avidSession != null) {
            avidPlaybackListener.recordAdVolumeChangeEvent(volume);
            ElmeliaLogger.v(LTAG, "Avid recordAdVolumeChangeEvent with keycode..." + volume);
            AvidLogs.d("Avid recordAdVolumeChangeEvent with keycode..." + volume);
        }
    }

    /**
     * On focus loss an active ad is marked paused, fires its pause tracker, pauses, records the
     * AVID pause and stops watching volume. On focus gain, only an ad paused that way resumes and
     * reverses each of those steps. After a skip, only the click flag reset at the end still runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!skipped) {
            if (hasFocus) {
                if (videoView != null && paused && !completed && !errored) {
                    LVDOAdUtil.log(LTAG, "Resume stopPosition : " + maxPosition);
                    paused = false;
                    if (!videoView.isPlaying()) {
                        videoView.start();
                        videoView.requestFocus();
                    }

                    if (avidPlaybackListener != null) {
                        avidPlaybackListener.recordAdPlayingEvent();
                        ElmeliaLogger.v(LTAG, "Avid recordAdPlayingEvent");
                        AvidLogs.d("Avid recordAdPlayingEvent");
                    }

                    //register volume observer
                    if (volumeObserver != null) {
                        activity.getApplicationContext().getContentResolver().registerContentObserver(
                                Settings.System.CONTENT_URI, true, volumeObserver);
                    }
                    // Fires the resume tracker on a new thread instead of the UI thread; the pause
                    // tracker below does the same.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            fireEventTrackers(10, "resume");
                        }
                    }).start();
                }
            } else {
                if (videoView != null && !completed && !errored) {
                    LVDOAdUtil.log(LTAG, "Pause stopPosition : " + maxPosition);
                    paused = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            fireEventTrackers(9, "pause");
                        }
                    }).start();
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }

                    if (avidPlaybackListener != null) {
                        avidPlaybackListener.recordAdPausedEvent();
                        ElmeliaLogger.v(LTAG, "Avid recordAdPausedEvent");
                        AvidLogs.d("Avid recordAdPausedEvent");
                    }

                    //unregister volume observer
                    if (volumeObserver != null) {
                        activity.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
                    }
                }
            }
        } else {
            ElmeliaLogger.v(LTAG, "Video has been skipped...");
        }

        // Any focus gain, including one after returning from the click-through browser, allows the
        // next click to fire click trackers again.
        if (hasFocus) {
            clickTracked = false;
        }
    }

    /**
     * The timer is cancelled on every detach. The player, observer and AVID teardown happen only
     * when the activity is finishing. AVID stopped, session end and stopPlayback run only if
     * neither skip nor completion already did that work.
     */
    @Override
    protected void onDetachedFromWindow() {
        ElmeliaLogger.v(LTAG, "Video AD onDetachedFromWindow...");
        cancelProgressTimer();
        if (activity.isFinishing()) {
            //unregister observer when activity is being destroyed
            unregisterVolumeObserver();
            releaseMediaPlayer();
            if (!skipped && !completed) {

                if (avidPlaybackListener != null) {
                    avidPlaybackListener.recordAdStoppedEvent();
                    ElmeliaLogger.v(LTAG, "Avid recordAdStoppedEvent");
                    AvidLogs.d("Avid recordAdStoppedEvent");
                    avidPlaybackListener = null;
                }

                if (avidSession != null) {
                    avidSession.endSession();
                    ElmeliaLogger.v(LTAG, "Avid endsession");
                    AvidLogs.d("Avid endsession");
                    avidSession = null;
                }

                if (videoView != null) {
                    videoView.stopPlayback();
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Cancels the progress timer
     */
    private void cancelProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Exception e) {
            ElmeliaLogger.info(LTAG, e);
        }
    }

    /**
     * The null check makes repeated calls harmless, since completion, skip, error and detach may
     * each reach it.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * volumeObserver is null when playback was never set up, and then nothing is unregistered.
     */
    private void unregisterVolumeObserver() {
        if (volumeObserver != null) {
            activity.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }

    /**
     * The flag is set before the parser check, so a call with no parser uses up the one
     * impression. Each impression URL is sent as a GET on its own new thread.
     */
    private void fireImpressionTrackers() {
        LVDOAdUtil.log(LTAG, "Start calling impression tracker");
        if (!impressionFired) {
            impressionFired = true;
            if (vastParser != null) {
                //Record Avid impression
                if (avidPlaybackListener != null) {
                    avidPlaybackListener.recordAdImpressionEvent();
                    ElmeliaLogger.v(LTAG, "Avid recordAdImpressionEvent");
                    AvidLogs.d("Avid recordAdImpressionEvent");
                }

                List<String> temp = vastParser.getImpressionUrls();
                if (temp != null) {
                    LVDOAdUtil.log(LTAG, "list size: " + temp.size());
                    final String[] urls = new String[temp.size()];
                    temp.toArray(urls);
                    for (int i = 0; i < urls.length; i++) {
                        // Copies the loop index into a final local so the anonymous Runnable can
                        // capture it.
                        final int index = i;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ConnectionUtil.sendRequest(urls[index], HttpRequest.HttpMethod.GET, null);
                            }
                        }).start();
                    }

                }
            }
        }
    }

    /**
     * Considers only tracking entries of event type 14 and converts each offset to seconds against
     * the duration. An entry fires on the tick where currentSeconds equals that value; an offset
     * that resolves to 10 fires on the tick at second 10.
     */
    private void fireProgressTrackers(int currentProgressInSeconds, int durationInSeconds) {
        if (vastParser != null) {
            List<MVDOVastXmlParser.Tracking> trackings = vastParser.getTrackings();
            for (MVDOVastXmlParser.Tracking tracking : trackings) {
                // 14 is the progress tracking event type
                if (tracking.getEventType() == 14 &&
                        currentProgressInSeconds == vastParser.convertProgressOffsetToSeconds(
                                durationInSeconds, tracking.getOffset())) {
                    LVDOAdUtil.log(LTAG, "Progress Tracker : " + tracking.getUrl());
                    new TrackerSender(activity).send(tracking.getUrl());
                }
            }
        }
    }

    /**
     * Sends every URL the parser lists for the event type as one batch through TrackerSender. Any
     * exception, including one from a null list, is logged at debug level and swallowed so
     * tracking never breaks the calling flow.
     */
    private void fireEventTrackers(int eventType, String logMsgText) {
        LVDOAdUtil.log(LTAG, "Start Calling Event Tracker = = = " + logMsgText);
        try {
            if (vastParser != null) {
                List<String> temp = vastParser.getTrackingUrls(eventType);
                final String[] urls = new String[temp.size()];
                temp.toArray(urls);
                new TrackerSender(activity).send(urls);
            }

        } catch (Exception e) {
            ElmeliaLogger.d(LTAG, "Exception : " + e);
        }
    }

    /**
     * Fires once until the next window focus gain resets clickTracked.
     */
    private void fireClickTrackers() {
        if (!clickTracked) {
            clickTracked = true;
            LVDOAdUtil.log(LTAG, "Start calling click tracker");
            if (vastParser != null) {
                List<String> temp = vastParser.getClickTrackingUrls();
                final String[] urls = new String[temp.size()];
                temp.toArray(urls);
                new TrackerSender(activity).send(urls);
            }
        }
    }

    /**
     * Plain playback controls; unlike the focus-driven pause and resume, they fire no VAST
     * trackers and record no AVID events.
     */
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public boolean isReady() {
        return false;
    }


    /**
     * Maps parser metadata onto Moat's level1 to level4 and slicer1 to slicer2 keys; the map is
     * empty when there is no parser.
     */
    private Map<String, String> buildTrackingParams() {
        Map<String, String> map = new HashMap<>();
        if (vastParser != null) {
            map.put("level1", vastParser.getAdvertiser());
            map.put("level2", vastParser.getCampaign());
            map.put("level3", vastParser.getLineItem());
            map.put("level4", vastParser.getCreative());
            map.put("slicer1", vastParser.getSiteApp());
            map.put("slicer2", vastParser.getPlacement());
        }
        return map;
    }

    /**
     * Creates the tracker at most once, and only when the parser's Moat switch equals "On"
     * ignoring case. It runs from onPrepared, so calling startToPlay before preparation skips Moat
     * video tracking.
     */
    private void initMoatTracker() {
        if (moatTracker == null && vastParser != null && vastParser.getMoatOnOff() != null &&
                "On".equalsIgnoreCase(vastParser.getMoatOnOff())) {
            moatTracker = moatFactory.createNativeVideoTracker(vastParser.getMoatPartnerCode());
        }
    }

    private void sendMoatCompleteEvent() {
        if (moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_COMPLETE, moatVolume, moatTracker);
        }
    }

    /**
     * The position is the VideoView's current millisecond position, or TIME_UNAVAILABLE when no
     * view exists. The moatVolume parameter shadows the field of the same name.
     */
    private void dispatchMoatEvent(MoatAdEventType moatAdEventType, double moatVolume, NativeVideoTracker nativeVideoTracker) {
        int currentPosition = MoatAdEvent.TIME_UNAVAILABLE;
        if (videoView != null) {
            currentPosition = (int) videoView.getCurrentPosition();
            ElmeliaLogger.v(LTAG, "Position of player..." + currentPosition);
        }
        ElmeliaLogger.v("Moat Trackers", "moatAdEventType..." + moatAdEventType + "...Moat volume..." + moatVolume);
        nativeVideoTracker.dispatchEvent(new MoatAdEvent(moatAdEventType, currentPosition, moatVolume));
    }

    /**
     * Starts Moat tracking of the video ad with the given MediaPlayer.
     *
     * @param mp the MediaPlayer handed to the Moat tracker
     */
    private void trackMoatVideo(MediaPlayer mp) {
        // Does nothing when Moat is off for this ad, because the tracker then stays null.
        if (moatTracker != null) {
            Map<String, String> map = buildTrackingParams();
            moatTracker.trackVideoAd(map, mp, videoView);
        }
    }

    /**
     * Example: level 7 gives 7 / 15 = 0.4667, which rounds to 0.5 for Moat, while AVID receives
     * the raw 7.
     */
    @Override
    public void onVolumeChange(int keyCode) {
        moatVolume = roundVolume((float) keyCode / MAX_VOLUME);
        ElmeliaLogger.v(LTAG, "moat volume on change..." + moatVolume);
        if (moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_VOLUME_CHANGE, moatVolume, moatTracker);
        }
        ElmeliaLogger.v(LTAG, "avid volume..." + keyCode);
        recordAvidVolumeChange(keyCode);
    }

    @Override
    public void onPrepared(int keycode) {
        moatVolume = roundVolume((float) keycode / MAX_VOLUME);
        ElmeliaLogger.v(LTAG, "Moat volume on Prepared..." + moatVolume);
    }

    /**
     * BigDecimal.valueOf uses the double's decimal string, so HALF_UP rounding to one place works
     * in decimal; for example, 0.25 becomes 0.3 and 0.6666 becomes 0.7.
     */
    private double roundVolume(double volume)   {
        BigDecimal bigDecimal = BigDecimal.valueOf(volume);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    @Override
    public void onPrepared() {
        ElmeliaLogger.v(LTAG, "setOnPreparedListener...");
        //initialize moat tracker
        initMoatTracker();
        // An ad shown before its media was prepared had no duration yet: its progress trackers start now.
        if (progressTimer == null && videoView.isPlaying()) {
            startProgressTimer((int) videoView.getDuration() / 1000);
        }

        // The label is created only for a non-empty skip offset and only once, even if preparation
        // is reported again.
        if (vastParser.getSkipOffset() != null && !"".equals(vastParser.getSkipOffset()) && skipButton == null) {

            skipButton = new TextView(activity);
            skipButton.setText("");
            skipButton.setPadding(10, 10, 10, 10);
            skipButton.setTextColor(Color.BLACK);
            skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            skipButton.setBackgroundColor(0x88FFFFFF);
            // Starts hidden at the top right; the first timer tick shows it with the countdown
            // text.
            skipButton.setVisibility(View.GONE);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT);
            skipButton.setLayoutParams(params);
            addView(skipButton);

            if (avidSession != null) {
                // Registering the label as a friendly obstruction keeps AVID from treating it as
                // covering the ad.
                avidSession.registerFriendlyObstruction(skipButton);
            } else {
                ElmeliaLogger.v(LTAG, "Avid managed Video Ad Session is null");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the parser has a non-empty click-through URL.
        if (vastParser.getClickThroughUrl() != null && !"".equals(vastParser.getClickThroughUrl())) {
            // Fires click trackers, notifies the listener and records AVID click-through and
            // stopped events before leaving for the browser.
            fireClickTrackers();
            if (prerollListener != null) {
                prerollListener.onPrerollAdClicked(this);
            }

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdClickThruEvent();
                avidPlaybackListener.recordAdStoppedEvent();
                ElmeliaLogger.v(LTAG, "Avid recordAdClickThruEvent and recordAdStoppedEvent");
                AvidLogs.d("Avid recordAdClickThruEvent and recordAdStoppedEvent");
            }

            try {
                // Opens the click-through URL in VDOBrowserActivity under the extra key
                // "extra_url". If that activity is not declared, the catch falls back to a generic
                // ACTION_VIEW intent.
                Intent browserActIntent = new Intent(activity, VDOBrowserActivity.class);
                browserActIntent.putExtra("extra_url", "" + vastParser.getClickThroughUrl());
                activity.startActivity(browserActIntent);
            } catch (ActivityNotFoundException ne) {
                ElmeliaLogger.e(LTAG, "BrowserActivity must be define in Manifest file" + ne);
                Uri uri = Uri.parse(vastParser.getClickThroughUrl());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(i);
            }
        }
    }

    @Override
    public void onCompletion() {
        ElmeliaLogger.v(LTAG, "Completed...");
        cancelProgressTimer();
        sendMoatCompleteEvent();
        if (!completed) {
            completed = true;
            fireEventTrackers(6, "complete");
        }
        if (skipButton != null) {
            removeView(skipButton);
        }
        removeAllViews();

        if (prerollListener != null) {
            prerollListener.onPrerollAdCompleted(this);
        }

        //release mediaplayer
        releaseMediaPlayer();
        unregisterVolumeObserver();

        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdCompleteEvent();
            ElmeliaLogger.v(LTAG, "Avid recordAdCompleteEvent");
            AvidLogs.d("Avid recordAdCompleteEvent");
        }

        if (avidSession != null) {
            avidSession.endSession();
            ElmeliaLogger.v(LTAG, "Avid endSession");
            AvidLogs.d("Avid endSession");
            avidSession = null;
        }

    }

    @Override
    public boolean onError(Exception e) {
        ElmeliaLogger.e(LTAG, "Playback failed for Ad: error..");
        cancelProgressTimer();
        errored = true;
        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdError("Playback failed for Ad: error ");
            ElmeliaLogger.v(LTAG, "Avid recordAdError");
            AvidLogs.d("Avid recordAdError");
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        releaseMediaPlayer();
        unregisterVolumeObserver();
        removeAllViews();
        if (prerollListener != null) {
            prerollListener.onPrerollAdFailed(this, LVDOErrorCode.INTERNAL_ERROR);
        }
        return true;
    }

    public void loadAd(Context context, LVDOAdRequest adRequest, String adUnitId, LVDOAdSize lvdoAdSize, boolean attemptFullScreen) {

    }
}
