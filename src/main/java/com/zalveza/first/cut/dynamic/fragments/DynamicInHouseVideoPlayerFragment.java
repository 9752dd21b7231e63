/*
 * Plays a single content URI in an ExoPlayer view and layers three kinds of ads around it: a
 * pre-roll from PreRollVideoAd, mid-roll and post-roll VAST ads through the IMA SDK, and an
 * ExoPlayer ads source. The lifecycle callbacks create and release the player. Before each release
 * they save the window, position and play-when-ready state, so the next initializePlayer resumes
 * there. A one-second timer on a background HandlerThread compares the playback position with
 * adsIntervalList and requests the first unplayed ad once its time is reached. The flags
 * chocolateShownCalled, mIsAdDisplayed, adReueseted and playerFragmentPauseCalled decide when
 * content may be prepared, resumed or interrupted. When playback ends, a completion request goes
 * to the server once and a post-roll is attempted.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.app.MiniMoviesApplication;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.listeners.AddToPlaylist;
import com.zalveza.first.cut.dynamic.listeners.SharePlayingVideo;
import com.zalveza.first.cut.dynamic.listeners.UpdatePlayedVideoAds;
import com.zalveza.first.cut.dynamic.models.AdInterval;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.mediaplayer.player.EventLogger;
import com.zalveza.first.cut.mediaplayer.player.TrackSelectionHelper;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.MiniMoviesDialog;
import com.zalveza.first.cut.utils.Network;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.elmelia.ads.lw.LVDOAdRequest;
import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.LVDOConstants;
import com.elmelia.ads.lw.PreRollVideoAd;
import com.elmelia.ads.lw.PrerollAdListener;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interfaces route player control visibility, scrub events, IMA ad errors and events, and
 * pre-roll ad callbacks into this fragment, so all of them share the fields below.
 */
public class DynamicInHouseVideoPlayerFragment extends BaseFragment implements View.OnClickListener, AdErrorEvent.AdErrorListener,
        AdEvent.AdEventListener, PlaybackControlView.VisibilityListener, TimeBar.OnScrubListener, PrerollAdListener {

    /**
     * Callback told the index of each interval whose ad has just been requested, so the host can
     * record it too; it is dereferenced without a null check.
     */
    private UpdatePlayedVideoAds updatePlayedVideoAds;
    /**
     * Identifier given to the completion request and checked again in its response listener.
     */
    private int ID_PLAYBACK_COMPLETE_REQUEST = 10;
    /**
     * True from CONTENT_PAUSE_REQUESTED until CONTENT_RESUME_REQUESTED; while it is set the timer
     * and post-roll hold back and content progress is reported as not ready.
     */
    private boolean mIsAdDisplayed;
    /**
     * Mid-roll schedule taken from the arguments; entries are used in list order, always the first
     * one whose ad has not been played, and are marked played once requested.
     */
    private ArrayList<AdInterval> adsIntervalList;
    /**
     * Set when an IMA ads request is sent and cleared on CONTENT_PAUSE_REQUESTED or on an ad
     * error; while set, further timer ticks and post-roll calls do not send another request.
     */
    private boolean adReueseted;
    private int adPlayedIndex;
    /**
     * Content id sent with tracking events, playlist and share actions and the completion request.
     */
    private String currentPlayContentId;

    // URI extras.
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    public static final String ACTION_VIEW_LIST =
            "com.google.android.exoplayer.demo.action.VIEW_LIST";
    public static final String URI_LIST_EXTRA = "uri_list";
    public static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String EXTENSION_EXTRA = "extension";
    public static final String EXTENSION_LIST_EXTRA = "extension_list";
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";

    /**
     * Shared across instances; adaptive track selection reads its bandwidth estimate, and data
     * source factories built with useBandwidthMeter true report transfers to it.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        // Installed as the process-wide CookieHandler in onViewCreated; ACCEPT_ORIGINAL_SERVER
        // keeps only cookies whose domain matches the server that set them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Built with the bandwidth meter attached and used for every media chunk or progressive stream
     * that buildMediaSource creates.
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Null whenever the player has been released; most callers check for null because ad and
     * lifecycle callbacks can arrive in either state.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private DebugTextViewHelper debugViewHelper;
    /**
     * Last track group array seen by onTracksChanged, compared by reference so the
     * unsupported-track toasts appear once per new set of tracks.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private SharePlayingVideo sharePlayingVideo;
    private AddToPlaylist addToPlaylist;
    private TimeBar timeBar;

    /**
     * Carried over a release so a re-created player keeps the paused or playing state the user
     * left it in.
     */
    private boolean shouldAutoPlay;
    /**
     * Drives the retry button in updateButtonVisibilities; it is set by onPlayerError and cleared
     * by a successful prepare.
     */
    private boolean inErrorState;
    private int contentType;
    private String contentTypeString;
    private Uri contentUri;
    /**
     * Read from the "Title" argument.
     */
    private String onLineOrOffline;

    // For ad playback only.
    private AdsLoader adsLoader;
    /**
     * Ad tag the current ExoPlayer ads loader was built for; a different tag makes
     * initializePlayer release the loader first.
     */
    private Uri loadedAdTagUri;
    private ViewGroup adUiViewGroup;

    private Handler mainHandler;
    private EventLogger eventLogger;
    private View rootView;
    private SimpleExoPlayerView simpleExoPlayerView;
    private LinearLayout debugRootView;
    private Button retryButton;
    private boolean isFullScreen;
    private String extension;
    /**
     * Resume position in milliseconds, or C.TIME_UNSET; valid only when resumeWindow is set.
     */
    private long resumePosition;
    /**
     * Window index to resume in; C.INDEX_UNSET means the next prepare starts from the default
     * position.
     */
    private int resumeWindow;
    private TextView debugTextView;
    /**
     * Created lazily the first time ads are scheduled; its HandlerThread then lives with the
     * fragment.
     */
    private VastAdTimer mVastAdTimer;
    /**
     * True between onPause and onResume; pre-roll callbacks check it so nothing is shown or
     * started while the fragment is paused.
     */
    private boolean isPause;
    /**
     * Set as soon as the completion request is sent and never cleared here, so the server is told
     * once per fragment; it also stops content from resuming after a post-roll ad.
     */
    public boolean isPlaybackCompleteRequest;
    private ProgressBar playerProgress;
    private NetworkManager networkManager;
    /**
     * Defaults to an empty string so the completion request always carries a refferedId value.
     */
    private String sharedUserReferralId;
    private String isDeepLink;
    /**
     * Set when the user finishes a scrub that was not cancelled; it is sent with the completion
     * request and not cleared again in this class.
     */
    private boolean isSeek;
    /**
     * Position captured at the last release, returned by getTimeOnPlayer while no player exists.
     */
    private long timeOnPlayer;

    public UpdatePlayedVideoAds getUpdatePlayedVideoAds() {
        return updatePlayedVideoAds;
    }

    public void setUpdatePlayedVideoAds(UpdatePlayedVideoAds updatePlayedVideoAds) {
        this.updatePlayedVideoAds = updatePlayedVideoAds;
    }
    /**
     * Returns the live position in milliseconds while a player exists, and otherwise the position
     * saved when it was last released.
     */
    public long getTimeOnPlayer(){
        final SimpleExoPlayer currentPlayer = player;
        if(currentPlayer!=null){
            return currentPlayer.getCurrentPosition();
        }else {
            return timeOnPlayer;
        }
    }
    public SharePlayingVideo getSharePlayingVideo() {
        return sharePlayingVideo;
    }

    public void setSharePlayingVideo(SharePlayingVideo sharePlayingVideo) {
        this.sharePlayingVideo = sharePlayingVideo;
    }

    public AddToPlaylist getAddToPlaylist() {
        return addToPlaylist;
    }

    public void setAddToPlaylist(AddToPlaylist addToPlaylist) {
        this.addToPlaylist = addToPlaylist;
    }

    public DynamicInHouseVideoPlayerFragment() {

    }

    /**
     * The bundle supplies the ContentId, ReferralId, adsInterval, Title, isDeepLink and ContentUrl
     * keys that onViewCreated reads.
     */
    public static DynamicInHouseVideoPlayerFragment newInstance(Bundle bundle) {
        DynamicInHouseVideoPlayerFragment dynamicInHouseVideoPlayerFragment = new DynamicInHouseVideoPlayerFragment();
        dynamicInHouseVideoPlayerFragment.setArguments(bundle);
        return dynamicInHouseVideoPlayerFragment;
    }

    private String currentPlayVideoUrl;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read on every creation, including recreation from saved state.
        if (getArguments() != null) {
            currentPlayContentId = getArguments().getString("ContentId");
            sharedUserReferralId = getArguments().getString("ReferralId");
            adsIntervalList = (ArrayList<AdInterval>) getArguments().getSerializable("adsInterval");
            if (sharedUserReferralId == null) {
                sharedUserReferralId = "";
            }
            onLineOrOffline = getArguments().getString("Title");
            isDeepLink = getArguments().getString("isDeepLink");
            currentPlayVideoUrl = getArguments().getString("ContentUrl");
            // When no URL is supplied, contentUri stays null and the player is built around a null
            // URI.
            if (currentPlayVideoUrl != null) {
                contentUri = Uri.parse(currentPlayVideoUrl);
            }
        }
        shouldAutoPlay = true;
        // A fresh view starts from the beginning of the content and autoplays, whatever the
        // previous view had saved.
        clearResumePosition();
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // Replaces the default handler only when it is not already this manager, so repeated views
        // do not reinstall it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        view.findViewById(R.id.root).setOnClickListener(this);
        debugRootView = view.findViewById(R.id.controls_root);
        debugTextView = view.findViewById(R.id.debug_text_view);
        retryButton = view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        simpleExoPlayerView = view.findViewById(R.id.player_view);
        simpleExoPlayerView.setControllerVisibilityListener(this);
        simpleExoPlayerView.requestFocus();
        // Each optional controller button is looked up and wired only when the controller layout
        // contains it.
        if (simpleExoPlayerView.findViewById(R.id.ib_playlist_player) != null)
            simpleExoPlayerView.findViewById(R.id.ib_playlist_player).setOnClickListener(this);
        if (simpleExoPlayerView.findViewById(R.id.ib_quality_player) != null)
            simpleExoPlayerView.findViewById(R.id.ib_quality_player).setOnClickListener(this);
        if (simpleExoPlayerView.findViewById(R.id.ib_share_player) != null)
            simpleExoPlayerView.findViewById(R.id.ib_share_player).setOnClickListener(this);
        if (simpleExoPlayerView.findViewById(R.id.fullscreen) != null)
            simpleExoPlayerView.findViewById(R.id.fullscreen).setOnClickListener(this);
        updateVideoTitle();
        retryAndReplayButton = view.findViewById(R.id.retry_replay);
        retryAndReplayButton.setOnClickListener(this);
        this.playerProgress = view.findViewById(R.id.player_progress);
        mChocolateAdLayout = view.findViewById(R.id.chocolate_ad_layout);


        // Built before requestPrerollAd, which passes this request to loadAd.
        this.chocolateAdRequest = createAdRequest();
        // Scrub events are needed for the immediate seek in onScrubStart and for the isSeek flag
        // sent on completion.
        timeBar = (DefaultTimeBar) simpleExoPlayerView.findViewById(R.id.exo_progress);
        timeBar.addListener(this);

        // The pre-roll is requested only when the stored preference enables it; its callbacks then
        // decide when content starts.
        if (SharedPrefrence.getIsChocolate(getActivity())) {
            requestPrerollAd();
        }
        // The mid-roll timer runs only when there is at least one scheduled interval.
        if (adsIntervalList != null && adsIntervalList.size() > 0) {
            createOrRunVastAdTimer();
        }

    }

    // Handle ads in dfp
    private void createOrRunVastAdTimer() {
        // Each call posts one tick one second ahead, unless the fragment is paused; the tick
        // reschedules itself while it has work to watch.
        if (mVastAdTimer == null) {
            mVastAdTimer = new VastAdTimer();
        }
        mVastAdTimer.onResumeVastTimer();
    }

    private AdsManager mAdsManager;
    private com.google.ads.interactivemedia.v3.api.AdsLoader mAdsLoader;
    private ViewGroup mAdUiContainer;
    private ImaSdkFactory mSdkFactory;

    /**
     * Builds the IMA loader for the ad container in this layout. Ad breaks do not start
     * automatically: the LOADED event in onAdEvent calls start.
     */
    private void initialisationIMAAds() {
        mAdUiContainer = rootView.findViewById(R.id.videoPlayerWithAdPlayback);
        mSdkFactory = ImaSdkFactory.getInstance();
        mAdsLoader = mSdkFactory.createAdsLoader(getContext());
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.getSettings().setAutoPlayAdBreaks(false);
        mAdsLoader.addAdsLoadedListener(new com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener() {
            // Keeps the manager, routes its errors and events to this fragment and initialises it,
            // which leads to the LOADED event.
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {

                mAdsManager = event.getAdsManager();
                mAdsManager.addAdErrorListener(DynamicInHouseVideoPlayerFragment.this);
                mAdsManager.addAdEventListener(DynamicInHouseVideoPlayerFragment.this);
                mAdsManager.init();
            }

        });
    }

    /**
     * Passes the controller's title view to the host activity; the cast requires the host to be
     * DynamicVideoPlayerActivity.
     */
    private void updateVideoTitle() {

        if (simpleExoPlayerView.findViewById(R.id.tv_video_title) != null) {
            ((DynamicVideoPlayerActivity) getActivity()).setTitle((TextView) simpleExoPlayerView.findViewById(R.id.tv_video_title));

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_inhouse_player, container, false);
        return rootView;
    }

    /**
     * From API 24 on, the player is created in onStart and released in onStop, so it keeps playing
     * while visible in multi-window mode; older versions use onResume and onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    // Activity life cycle
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Also covers API 24+ when onStart did not leave a player behind.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
        }
        // While an IMA ad is on screen only the ad resumes. Otherwise initializePlayer runs again:
        // with a player present it skips creation, re-prepares from any saved resume position, and
        // then restarts the mid-roll timer.
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.resume();
        } else {
            initializePlayer();
            createOrRunVastAdTimer();
        }
        // Lets the timer reschedule itself again.
        playerFragmentPauseCalled = false;
        // A pre-roll that was showing when the fragment paused is requested again, and content
        // stays blocked until it completes.
        if (chocolateShownCalled) {
            if (SharedPrefrence.getIsChocolate(getActivity())) {
                requestPrerollAd();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment paused for the pre-roll callbacks.
        isPause = true;
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
        // Stops the VAST timer from posting its next tick.
        playerFragmentPauseCalled = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both ad loaders are released only here, while the player itself is released in onPause
        // or onStop.
        releaseAdsLoader();
        destroyads();
        if (mVastAdTimer != null) {
            mVastAdTimer.handlerThread.quit();
        }

    }

    private void playPostRoll() {
        // Does nothing while the app is in the background or an IMA ad is playing.
        if (!BaseActivity.isForeground()){
            return;
        }
        if (mIsAdDisplayed) {
            return;
        }
        // Unlike the timer, this ignores the scheduled time and takes the first unplayed interval.
        // For example, with intervals at 30 s (played) and 600 s (unplayed), the 600 s ad is
        // requested when content ends.
        if (adsIntervalList != null && adsIntervalList.size() > 0) {
            AdInterval adIntervalNew = null;
            int tempAdindexNew = 0;
            for (int i = 0; i < adsIntervalList.size(); i++) {
                if (!adsIntervalList.get(i).isAdPlayed()) {
                    adIntervalNew = adsIntervalList.get(i);
                    tempAdindexNew = i;
                    break;
                }
            }
            // When every interval is already played there is no post-roll.
            if (adIntervalNew == null) {
                return;
            }
            final String adUnitId = adIntervalNew.getAdUnitId();
            if (isVisible()) {
                final AdInterval finalAdIntervalNew = adIntervalNew;
                final int finalTempAdindexNew = tempAdindexNew;
                // The IMA request and the list update run on the UI thread. Visibility is checked
                // again there because the fragment may have gone away in between.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An IMA request already in flight wins, and this interval stays unplayed.
                        if (adReueseted) {
                            return;
                        }
                        if (isVisible()) {
                            requestVastAds(adUnitId);
                            if (adsIntervalList.size() > 0) {
                                // The interval is marked played and the listener is told, so the
                                // timer and later post-rolls skip it.
                                finalAdIntervalNew.setAdPlayed(true);
                                adsIntervalList.set(finalTempAdindexNew, finalAdIntervalNew);
                                getUpdatePlayedVideoAds().updatePlayedVideoAds(finalTempAdindexNew);
                            }
                        }
                    }
                });
            }
        }
    }

    private void resumeAdsPlayback() {
        // Shows the ad container and resumes the ad only while an IMA ad is marked as displayed.
        if (mAdUiContainer == null) {
            return;
        }
        mAdUiContainer.setVisibility(View.VISIBLE);
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.resume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Answers the storage permission request made by
        // Util.maybeRequestReadExternalStoragePermission in initializePlayer. A grant runs
        // initialization again; a denial closes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToast(R.string.storage_permission_denied);
            getActivity().finish();
        }
    }

    private ImageView retryAndReplayButton;


    // Handle media button events
    @Override
    public void onClick(View view) {
        // The quality button's tag holds the video renderer index that updateButtonVisibilities
        // stored, and the selection dialog needs it.
        switch (view.getId()) {
            case R.id.ib_playlist_player:
                getAddToPlaylist().addToPlaylist(simpleExoPlayerView.findViewById(R.id.ib_playlist_player), currentPlayContentId);
                break;
            case R.id.ib_quality_player:
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                // Track info is null until the player has prepared some tracks, and then the
                // quality click does nothing.
                if (mappedTrackInfo != null) {
                    trackSelectionHelper.showSelectionDialog(
                            getActivity(),
                            getString(R.string.video),
                            mappedTrackInfo,
                            (Integer) view.getTag());
                }
                break;
            case R.id.ib_share_player:
                getSharePlayingVideo().shareVideo(currentPlayContentId);
                break;
            case R.id.fullscreen:
                try {
                    fullScreenClick();
                } catch (NullPointerException e) {
                }
                break;
            case R.id.retry_replay:
                initializePlayer();
                break;
            case R.id.player_view:
                break;
        }
    }

    /**
     * Toggles isFullScreen and asks the host activity to lock to sensor portrait or sensor
     * landscape; onVisibilityChange also reads the flag.
     */
    private void fullScreenClick() {
        if (isFullScreen) {
            isFullScreen = false;
            ((DynamicVideoPlayerActivity) getActivity()).handelConfigurationChange(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            isFullScreen = true;
            ((DynamicVideoPlayerActivity) getActivity()).handelConfigurationChange(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    // PlaybackControlView.VisibilityListener implementation
    @Override
    public void onVisibilityChange(int visibility) {
        // The debug controls stay hidden whenever the controller shows or hides. In full screen
        // the status bar is hidden again, because showing the controller can bring it back.
        debugRootView.setVisibility(View.GONE);
        if (isFullScreen) {
            if (getActivity() instanceof DynamicVideoPlayerActivity) {
                ((DynamicVideoPlayerActivity) getActivity()).hideStatusBar();
            }
        }
    }

    // Internal methods
    private void initializePlayer() {
        // No content is prepared while the pre-roll ad is on screen; onPrerollAdCompleted clears
        // the flag and calls this again.
        if (chocolateShownCalled){
            return;
        }

        // The player and its helpers are built only when none exists, but every call rebuilds the
        // media source and prepares again.
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
            lastSeenTrackGroupArray = null;
            eventLogger = new EventLogger(trackSelector);

            // The application decides whether extension decoders are turned on.
            @DefaultRenderersFactory.ExtensionRendererMode
            int extensionRendererMode =
                    ((MiniMoviesApplication) getActivity().getApplication()).useExtensionRenderers()
                            ? (DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON) :
                            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getActivity(), null, extensionRendererMode);
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            player.addListener(new PlayerEventListener());
            player.addListener(eventLogger);
            player.addMetadataOutput(eventLogger);
            player.addAudioDebugListener(eventLogger);
            player.addVideoDebugListener(eventLogger);
            simpleExoPlayerView.setPlayer(player);
            simpleExoPlayerView.setControllerHideDuringAds(true);
            // Fast-forward step in milliseconds.
            simpleExoPlayerView.setFastForwardIncrementMs(20);
            // Restores the play-when-ready state saved by releasePlayer, which is true on a fresh
            // view.
            player.setPlayWhenReady(shouldAutoPlay);
            debugViewHelper = new DebugTextViewHelper(player, debugTextView);
            debugViewHelper.start();

        }


        // Only the one content URI is played. With no extension overrides, extension is always
        // reset to empty, so the type comes from the URI itself.
        Uri[] uris = {contentUri};
        String[] extensions = new String[]{};
        // Returns early while a read-storage permission request is pending;
        // onRequestPermissionsResult continues from there.
        if (Util.maybeRequestReadExternalStoragePermission(getActivity(), uris)) {
            // The player will be reinitialized if the permission is granted.
            return;
        }

        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            if (extensions.length == 0) {
                extension = "";
            }
            mediaSources[i] = buildMediaSource(uris[i], extension, mainHandler, eventLogger);
        }
        // With a single URI the source is used directly, and no concatenation is built.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new ConcatenatingMediaSource(mediaSources);
        // For ad
        String adTagUriString = "";
        // adTagUriString is a non-null literal, so this branch always runs. If building the ads
        // source throws, a toast is shown and the plain content source is prepared instead.
        if (adTagUriString != null) {
            Uri adTagUri = Uri.parse(adTagUriString);
            // The ExoPlayer ads loader is kept between calls and rebuilt only when the tag
            // changes.
            if (!adTagUri.equals(loadedAdTagUri)) {
                releaseAdsLoader();
                loadedAdTagUri = adTagUri;
            }
            try {
                mediaSource = createAdsMediaSource(mediaSource, Uri.parse(adTagUriString));
            } catch (Exception e) {
                showToast(R.string.ima_not_loaded);
            }
        } else {
            releaseAdsLoader();
        }

        // With a saved position the player seeks first and prepares with resetPosition false, so
        // the seek is kept. For example, window 0 and 42000 ms resumes 42 s in; an unset window
        // prepares from the start.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition)

        {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        // A successful prepare clears the error state, so updateButtonVisibilities hides the retry
        // button.
        inErrorState =

                false;
        updateButtonVisibilities();

    }

    /**
     * A non-empty override extension wins over the URI and gets a leading dot so inferContentType
     * can match it as a suffix; for example "m3u8" becomes ".m3u8" and selects HLS. Smooth
     * Streaming and DASH load their manifests through a factory built without the bandwidth meter,
     * and their chunks through the metered one.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension, @Nullable Handler handler, @Nullable MediaSourceEventListener listener) {
        @C.ContentType
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri, handler, listener);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri, handler, listener);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
            default: {
                // Any type other than these four is rejected with an exception; it is not caught
                // in this class.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    @TargetApi(18)
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManagerV18(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {
        // License requests use an HTTP data source without the bandwidth meter.
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                buildHttpDataSourceFactory(false));
        // The properties array holds alternating names and values; stopping at length minus one
        // drops a trailing unpaired entry. For example, ["A","1","B"] sets only A=1.
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        // FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device does not
        // support the scheme, and that exception is passed to the caller.
        return new DefaultDrmSessionManager<>(uuid,
                FrameworkMediaDrm.newInstance(uuid), drmCallback, null, mainHandler, eventLogger,
                multiSession);
    }

    /**
     * Saves the position, play-when-ready and resume point before releasing, then nulls the player
     * and its helpers so the next initializePlayer builds a fresh player and resumes there.
     */
    private void releasePlayer() {
        if (player != null) {
            timeOnPlayer = player.getCurrentPosition();
            debugViewHelper.stop();
            debugViewHelper = null;
            shouldAutoPlay = player.getPlayWhenReady();
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            eventLogger = null;
        }
    }

    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // Uses the content position, which excludes ad time, and clamps it at zero so an unknown
        // or negative value resumes from the start.
        resumePosition = Math.max(0, player.getContentPosition());
    }

    private void clearResumePosition() {
        // An unset window makes initializePlayer prepare with resetPosition true, which starts
        // from the default position.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((MiniMoviesApplication) getActivity().getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((MiniMoviesApplication) getActivity().getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private MediaSource createAdsMediaSource(MediaSource mediaSource, Uri adTagUri) throws Exception {
        // The IMA extension is loaded by reflection; the ads loader is created once and reused.
        Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
        if (adsLoader == null) {
            adsLoader =
                    (AdsLoader)
                            loaderClass
                                    .getConstructor(Context.class, Uri.class)
                                    .newInstance(getActivity(), adTagUri);
            // The ad UI frame is created once together with the loader, added to the player's
            // overlay and removed by releaseAdsLoader.
            adUiViewGroup = new FrameLayout(getActivity());
            simpleExoPlayerView.getOverlayFrameLayout().addView(adUiViewGroup);
        }
        AdsMediaSource.MediaSourceFactory adMediaSourceFactory =
                new AdsMediaSource.MediaSourceFactory() {
                    @Override
                    public MediaSource createMediaSource(
                            Uri uri, @Nullable Handler handler, @Nullable MediaSourceEventListener listener) {
                        // Ad media is always typed from its own URI, since no override extension
                        // is passed.
                        return buildMediaSource(uri, "", handler, listener);
                    }

                    @Override
                    public int[] getSupportedTypes() {
                        return new int[]{C.TYPE_DASH, C.TYPE_SS, C.TYPE_HLS, C.TYPE_OTHER};
                    }
                };
        return new AdsMediaSource(
                mediaSource, adMediaSourceFactory, adsLoader, adUiViewGroup, mainHandler, eventLogger);
    }

    private void releaseAdsLoader() {
        // Clearing loadedAdTagUri makes the next initializePlayer treat any tag as new, and
        // removing the overlay views drops the ad UI frame.
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            loadedAdTagUri = null;
            simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /**
     * The retry control is shown only in the error state and hides the spinner when visible. For
     * each renderer with tracks, the video renderer index is stored on the quality button for the
     * selection dialog.
     */
    private void updateButtonVisibilities() {
        debugRootView.setVisibility(View.GONE);
        debugRootView.removeAllViews();

        if (retryAndReplayButton != null) {
            retryAndReplayButton.setVisibility(inErrorState ? View.VISIBLE : View.GONE);
            if (retryAndReplayButton.isShown()) {
                hideProgressForPlayer();
            }
        }

        // Returns before the track loop when there is no player, or when tracks are not yet
        // mapped.
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.length; i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length != 0) {
                // Renderer indexes follow the track selector's mapping, so the index stored as the
                // tag matches what showSelectionDialog expects.
                switch (player.getRendererType(i)) {
                    case C.TRACK_TYPE_AUDIO:
                        //Do nothing.
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        if (simpleExoPlayerView.findViewById(R.id.ib_quality_player) != null) {
                            simpleExoPlayerView.findViewById(R.id.ib_quality_player).setVisibility(View.VISIBLE);
                            simpleExoPlayerView.findViewById(R.id.ib_quality_player).setTag(i);
                        }
                        break;
                    default:
                        continue;
                }

            }
        }
    }

    /**
     * Only the debug control row is touched; the player controller is left alone.
     */
    private void showControls() {
        debugRootView.setVisibility(View.GONE);
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Empty messages are dropped before they reach showMessage.
     */
    private void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    /**
     * Only source errors are checked; the cause chain is walked so a BehindLiveWindowException
     * wrapped at any depth still counts. A source error whose cause's cause is one returns true.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Maps playback states to the spinner and controller, and handles end of playback and errors.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady,
                                         int playbackState) {
            // At the end the player rewinds and pauses, so a later play restarts from zero. The
            // server is told once, and then any unplayed ad is tried as a post-roll.
            if (playbackState == Player.STATE_ENDED) {
                showControls();
                resetPlayerToStart();
                hideProgressForPlayer();
                log("EXO END");
                if (!isPlaybackCompleteRequest) {
                    requestForCompletePlayback();
                }
                playPostRoll();
            } else if (playbackState == Player.STATE_BUFFERING) {
                // While buffering, the spinner shows and the controller hides.
                showProgressForPlayer();
                hidePlayerControls();
                log("EXO BUFFER");
            } else if (playbackState == Player.STATE_READY) {
                hideProgressForPlayer();
                showControls();
                log("EXO READY");
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // While the player is in error, a seek updates the saved position so a retry resumes
            // at the new spot.
            if (inErrorState) {
                // Keep the resume position current so a retry resumes from where the user seeked.
                updateResumePosition();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String errorString = null;
            // Only decoder initialization failures get a specific message; they differ by whether
            // no decoder was found, a secure one was needed, decoder queries failed, or a named
            // decoder could not be created.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            }
            if (errorString != null) {
                showToast(errorString);
            }
            // The error state is set first; the branches below may clear it or rely on it.
            inErrorState = true;
            // The string comparison matches only an EOFException with no message, since its
            // toString is then just the class name. With connectivity, the player is rebuilt from
            // the saved position and the error state is cleared, which also skips the live-window
            // branch below.
            if (e.type == ExoPlaybackException.TYPE_SOURCE && e.getSourceException().toString().equals("java.io.EOFException") && Network.isConnectedToInternet()) {
                releasePlayer();
                initializePlayer();
                inErrorState = false;
            }
            // Falling behind a live window clears the resume point and re-prepares, which rejoins
            // the stream at its default position. Any other error saves the position and shows the
            // retry button.
            if (isBehindLiveWindow(e) && inErrorState) {
                clearResumePosition();
                initializePlayer();
            } else {
                updateResumePosition();
                updateButtonVisibilities();
                showControls();
            }
        }

        @SuppressWarnings("ReferenceEquality")
        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateButtonVisibilities();
            log("ON TRACK CHANGED");
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    /**
     * BaseFragment callbacks that this player does not act on.
     */
    @Override
    public void updateNetworkChange(NetworkInfo.State state) {
    }

    @Override
    public void updateUi() {
    }

    @Override
    public void onCompleteMainContent(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onErrorMainContent(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    public void onPrepareMainContent(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        // Seeks as soon as scrubbing starts; moves are ignored, and stopping only records that a
        // seek happened.
        if (player != null)
            player.seekTo(position);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        // A cancelled scrub does not count as a seek for the completion request.
        if (!canceled) {
            isSeek = true;
        }
    }

    private void requestForCompletePlayback() {
        // Set before the request is built, so a second STATE_ENDED will not send again, whatever
        // the response.
        isPlaybackCompleteRequest = true;

        networkManager = NetworkManager.newInstance(getActivity());

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("contentId", currentPlayContentId);
            requestObject.put("tokenId", SharedPrefrence.getTokenID());
            // In browse-and-earn mode, a known app referrer is sent as appRef in place of
            // refferedId; in every other case the referral id is sent.
            if (SharedPrefrence.retrieveIsBrowseAndEarn(getActivity())) {
                if (BaseActivity.appReferrerId != null) {
                    requestObject.put("appRef", BaseActivity.appReferrerId);
                } else {
                    requestObject.put("refferedId", sharedUserReferralId);
                }
            } else {
                requestObject.put("refferedId", sharedUserReferralId);
            }
            requestObject.put("appName", "3");
            requestObject.put("lang", SharedPrefrence.getPreferLanguage(getActivity()));
            requestObject.put("countryCode", getString(R.string.contry_code));
            requestObject.put("cpId", ((DynamicVideoPlayerActivity) getActivity()).getCpValue());
            requestObject.put("gId", SharedPrefrence.retrieveAdvertisingId(getActivity()));

            requestObject.put("isSeek", isSeek);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is handled only for this request's identifier. Errors are ignored, and the
        // flag stays set so no retry is made.
        networkManager.jsonRequest(ID_PLAYBACK_COMPLETE_REQUEST, AppSettings.SERVICE_URL.PLAYBACK_COMPLETE, false, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response, Request request) {
                if (response == null) {
                    return;
                }
                if (request.getIdentifier() == ID_PLAYBACK_COMPLETE_REQUEST) {
                    try {
                        // Action is taken only when both the top-level success and data.success
                        // are true: a non-empty error.errorMsg is then shown in a dialog. A
                        // missing data or error object throws and is caught below.
                        if (response.optBoolean("success")) {
                            JSONObject jsonObjectData = response.optJSONObject("data");

                            if (jsonObjectData.has("success")) {
                                if (jsonObjectData.optBoolean("success")) {
                                    JSONObject jsonObjectError = response.optJSONObject("error");
                                    if (jsonObjectError.has("errorMsg")) {
                                        if (jsonObjectError.has("errorMsg")) {
                                            if (!jsonObjectError.optString("errorMsg").isEmpty()) {
                                                MiniMoviesDialog.showPositiveDialog(getString(R.string.app_name) + " Videos", jsonObjectError.getString("errorMsg"), "Ok", getActivity());
                                            }
                                        }
                                    }
                                    isPlaybackCompleteRequest = true;
                                } else {
                                    JSONObject jsonObjectError = response.getJSONObject("error");
                                    if (jsonObjectError.has("errorMsg")) {
                                        if (jsonObjectError.has("errorMsg")) {
                                            jsonObjectError.optString("errorMsg");
                                        }
                                    }
                                    isPlaybackCompleteRequest = true;
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }


        }, null, 1, requestObject);
    }

    private void hidePlayerControls() {
        if (simpleExoPlayerView != null) {
            simpleExoPlayerView.hideController();
        }
    }

    private void hideProgressForPlayer() {
        if (this.playerProgress != null) {
            playerProgress.setVisibility(View.GONE);
        }
    }

    private void showProgressForPlayer() {
        if (this.playerProgress != null) {
            playerProgress.setVisibility(View.VISIBLE);
        }
    }

    private void resetPlayerToStart() {
        // Seeks to zero and pauses, so the next play starts from the beginning without starting by
        // itself.
        if (player != null) {
            player.seekTo(0);
            player.setPlayWhenReady(false);

        }
    }

    // Chocolate

    private String TAG = DynamicInHouseVideoPlayerFragment.this.getClass().getSimpleName();
    private String apiKey = "YOUR_API_KEY";
    /**
     * Filled from PreRollVideoAd.getInstance in both requestPrerollAd and showPrerollAd.
     */
    private PreRollVideoAd preRollVideoAd;

    /**
     * showPrerollAd attaches and shows the ad only when this layout is set.
     */
    private RelativeLayout mChocolateAdLayout;
    private LVDOAdRequest chocolateAdRequest;
    /**
     * True from onPrerollAdShown until onPrerollAdCompleted; it blocks initializePlayer and makes
     * onResume request a new pre-roll.
     */
    private boolean chocolateShownCalled;
    private boolean chocolateEnable = true;

    /**
     * Removes all children from any view that still holds the ad view, because a view cannot be
     * added to two parents.
     */
    private void showPrerollAd() {
        preRollVideoAd = PreRollVideoAd.getInstance(getActivity());
        preRollVideoAd.setAdContext(getActivity());
        preRollVideoAd.setAdRequest(this.chocolateAdRequest);

        preRollVideoAd.setPrerollAdListener(this);
        ViewGroup parent = (ViewGroup) preRollVideoAd.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        if (mChocolateAdLayout != null) {
            mChocolateAdLayout.addView(preRollVideoAd);
        } else {
            return;
        }
        preRollVideoAd.showAd();
    }

    private void requestPrerollAd() {
        // Requests a 300 by 250 ad; loadAd answers through onPrerollAdLoaded or onPrerollAdFailed.
        LVDOAdSize adSize = new LVDOAdSize(300, 250);
        preRollVideoAd = PreRollVideoAd.getInstance(getActivity());
        preRollVideoAd.setMediaController(new MediaController(getActivity()));

        preRollVideoAd.setPrerollAdListener(this);
        preRollVideoAd.loadAd(getActivity(), this.chocolateAdRequest, apiKey, adSize, false);
    }


    private boolean playerFragmentPauseCalled;

    @Override
    public void onPrerollAdLoaded(View view) {
        Log.v(TAG, "onPrerollAdLoaded...");
        // A load that completes while paused is not shown.
        if (!isPause) {
            showPrerollAd();
        }

    }

    @Override
    public void onPrerollAdFailed(View view, LVDOConstants.LVDOErrorCode adErrorCode) {
        Log.v(TAG, "onPrerollAdFailed...");
        // A failed pre-roll starts content when no player exists and the fragment is not paused.
        EventTrackerHelper.getInstance().eventArgumentVideoId(currentPlayContentId,Event.ChocolateAdOnFail);
        if (player == null && !isPause) {
            initializePlayer();
        }
    }

    @Override
    public void onPrerollAdShown(View view) {
        Log.v(TAG, "onPrerollAdShown...");
        EventTrackerHelper.getInstance().eventArgumentVideoId(currentPlayContentId,Event.ChocolateAdShown);
        // Releasing the player saves the content position and stops playback under the ad. The
        // flag then keeps initializePlayer from preparing content until the ad completes.
        if (!isPause) {
            releasePlayer();
            chocolateShownCalled = true;
        }
    }

    @Override
    public void onPrerollAdClicked(View view) {
        Log.v(TAG, "onPrerollAdClicked...");
    }

    @Override
    public void onPrerollAdCompleted(View view) {
        Log.v(TAG, "onPrerollAdCompleted...");
        EventTrackerHelper.getInstance().eventArgumentVideoId(currentPlayContentId,Event.ChocolateAdCompleted);
        // When the ad ends, the block is cleared and content is prepared from the position saved
        // when the ad was shown. If this arrives while paused, the flag stays set and onResume
        // requests another pre-roll.
        if (!isPause) {

            chocolateShownCalled = false;

            initializePlayer();
            if (mChocolateAdLayout != null) {
                mChocolateAdLayout.removeAllViews();
            } else {
                return;
            }

        }


    }


    private LVDOAdRequest createAdRequest() {
        LVDOAdRequest adRequest = new LVDOAdRequest(getActivity());
        ArrayList<LVDOConstants.PARTNERS> partnerList = new ArrayList<LVDOConstants.PARTNERS>();
        // Allows every partner to fill the request.
        partnerList.add(LVDOConstants.PARTNERS.ALL);
        adRequest.setPartnerNames(partnerList);
        String appUrl = null;
        try {
            appUrl = URLEncoder.encode("com.example.videoapp", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // mandatory parameters
        adRequest.setAppStoreUrl("https://play.google.com/store/apps/details?id=" + appUrl + "&hl=en");
        adRequest.setRequester("example-publisher");
        adRequest.setAppDomain("videoapp.example");
        adRequest.setAppName("VideoApp");
        adRequest.setCategory("IAB1");
        adRequest.setPublisherDomain("publisher.example");
        return adRequest;


    }


    /**
     * Polls the playback position once a second on its own HandlerThread and requests the first
     * unplayed interval's ad once its time is reached.
     */
    private class VastAdTimer {

        private static final String NAME = "VastAdTimer";


        private Handler handler;
        /**
         * Started in the constructor; its looper runs every tick, so ticks never run on the main
         * thread.
         */
        private HandlerThread handlerThread = new HandlerThread(NAME);

        public VastAdTimer() {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        private Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // In the background the tick returns without rescheduling, so the loop stays
                // stopped until createOrRunVastAdTimer is called again.
                if (!BaseActivity.isForeground()){
                    return;
                }
                // The check runs when content is set to play or no IMA ad is shown; otherwise only
                // the next tick is scheduled.
                final SimpleExoPlayer currentPlayer = player;
                if (currentPlayer != null && currentPlayer.getPlayWhenReady()
                        || !mIsAdDisplayed) {
                    // The time stays -1 when no player exists, so no interval can be due.
                    // Otherwise milliseconds are truncated to whole seconds, for example 65432 ms
                    // gives 65.
                    long currentTimeInSeconds = -1;
                    if (currentPlayer != null && currentPlayer.getCurrentPosition() == 0) {
                        currentTimeInSeconds = 0;

                    } else if (currentPlayer != null) {
                        currentTimeInSeconds = currentPlayer.getCurrentPosition() / 1000;
                    }

                    // An empty schedule, or one whose intervals are all played, ends the loop
                    // without rescheduling.
                    if (adsIntervalList == null || adsIntervalList.size() <= 0) {
                        return;
                    }

                    AdInterval adIntervalNew = null;
                    int tempAdindexNew = 0;
                    for (int i = 0; i < adsIntervalList.size(); i++) {
                        if (!adsIntervalList.get(i).isAdPlayed()) {
                            adIntervalNew = adsIntervalList.get(i);
                            tempAdindexNew = i;
                            break;
                        }
                    }

                    if (adIntervalNew == null) {
                        return;
                    }

                    final int seconds = adIntervalNew.getTime();
                    final String adUnitId = adIntervalNew.getAdUnitId();
                    // Example: the first unplayed interval is at 60 s and the position is 61.2 s,
                    // so 61 >= 60 and its ad is requested.
                    if (currentTimeInSeconds >= seconds) {
                        if (isVisible()) {
                            adPlayedIndex = tempAdindexNew;
                            final int tempAdindex = tempAdindexNew;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // A request already in flight blocks another one, so
                                    // overlapping ticks do not request the same ad twice.
                                    if (adReueseted) {
                                        return;
                                    }
                                    if (isVisible()) {
                                        requestVastAds(adUnitId);
                                        updatePlayedIndex(tempAdindex);
                                    }
                                }
                            });
                        }
                    }
                    // Reschedules after a check whether an ad fired or not; the request and the
                    // played flag are set later, on the UI thread.
                    onResumeVastTimer();
                } else {
                    onResumeVastTimer();
                }
            }
        };


        public void onResumeVastTimer() {
            // Skips scheduling while the fragment is paused; onResume starts the loop again.
            if (!playerFragmentPauseCalled)
                handler.postDelayed(runnable, 1000);
        }
    }

    private void requestVastAds(String adUnitId) {

        // After destroyads has cleared the manager, every request builds a new IMA loader and
        // container setup.
        if (mAdsManager == null) {
            initialisationIMAAds();
        }
        // Create an AdDisplayContainer.
        AdDisplayContainer container = mSdkFactory.createAdDisplayContainer();
        container.setAdContainer(mAdUiContainer);
        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        // The interval's ad unit id is used directly as the VAST tag URL.
        request.setAdTagUrl(adUnitId);
        request.setAdDisplayContainer(container);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Reports not ready while an ad plays or before the content duration is known, so
                // IMA does not time ads against missing progress.
                if (mIsAdDisplayed || player == null || player.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(player.getCurrentPosition(),
                        player.getDuration());
            }
        });
        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
        // Marks a request as in flight until CONTENT_PAUSE_REQUESTED or an ad error clears it.
        adReueseted = true;

    }

    @Override
    public void onAdEvent(AdEvent event) {
        Log.i("Ads", "Event: " + event.getType());

        switch (event.getType()) {
            case LOADED:

                // Show the ad container and start the loaded ad.
                mAdUiContainer.setVisibility(View.VISIBLE);
                // With auto-play of ad breaks turned off, the loaded ad starts only here, and only
                // when no ad is already showing.
                if (!mIsAdDisplayed) {
                    if (mAdsManager == null) {
                        return;
                    }
                    mAdsManager.start();
                }
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                adReueseted = false;
                // Clearing the in-flight flag and marking an ad as displayed makes the timer skip
                // checks and onResume resume the ad instead of content.
                mIsAdDisplayed = true;

                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                EventTrackerHelper.getInstance().eventArgumentVideoId(currentPlayContentId, Event.DFPAdLoading);
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                mIsAdDisplayed = false;
                // After the completion request, content is not restarted, so a post-roll does not
                // start the finished video again. Otherwise, while visible and not paused, content
                // resumes or a released player is rebuilt.
                if (!isPlaybackCompleteRequest) {
                    if (isVisible()) {
                        if (player == null) {
                            try {
                                if (getActivity() != null && !playerFragmentPauseCalled) {
                                    initializePlayer();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                    }

                }
                mAdUiContainer.setVisibility(View.GONE);

                // Hides the ad UI and restarts the mid-roll timer for the next interval.
                createOrRunVastAdTimer();
                break;
            case ALL_ADS_COMPLETED:
                // Dropping the manager makes the next requestVastAds build a fresh loader and
                // manager.
                destroyads();
                createOrRunVastAdTimer();

                EventTrackerHelper.getInstance().eventArgumentVideoId(currentPlayContentId, Event.DFPAdCompleted);
                break;
            default:
                break;
        }
    }

    private void updatePlayedIndex(int tempAdindexNew) {
        // Marks the interval played so later ticks move on to the next one, then tells the
        // listener its index.
        if (adsIntervalList.size() > 0) {
            AdInterval adIntervalNew = adsIntervalList.get(tempAdindexNew);
            adIntervalNew.setAdPlayed(true);
            adsIntervalList.set(tempAdindexNew, adIntervalNew);
        }
        getUpdatePlayedVideoAds().updatePlayedVideoAds(tempAdindexNew);
    }

    private void destroyads() {
        // Destroys the IMA manager and nulls it; requestVastAds treats null as the sign to build a
        // new loader.
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        Log.e("Ads", "Ad Error: " + event.getError().getMessage());
        // Cleared before the background checks, so a later tick can request again even when this
        // error is otherwise ignored.
        adReueseted = false;
        if (!BaseActivity.isForeground()){
            return;
        }
        if (getActivity() == null) {
            return;
        }
        EventTrackerHelper.getInstance().eventArgumentVideoId(currentPlayContentId, Event.DFPAdOnError);
        // On an ad error the manager is dropped and the ad UI hidden. Content then resumes or,
        // when released and not paused, is prepared again, and the timer restarts.
        destroyads();
        mAdUiContainer.setVisibility(View.GONE);
        if (player == null) {
            try {
                if (getActivity() != null && !playerFragmentPauseCalled) {
                    initializePlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (player != null) {
            player.setPlayWhenReady(true);
        }
        createOrRunVastAdTimer();
    }

}
