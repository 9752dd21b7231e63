// Stand-in for the YouTube Android Player API: a player fragment; once its view exists it initialises through the OnInitializedListener on the main looper, plays a loaded video to its end on the stand-in ExoPlayer's clock, and a tap toggles full screen.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String developerKey;
    private YouTubePlayer.OnInitializedListener pendingListener;
    private StandInPlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.pendingListener = listener;
        if (getView() != null) deliverInitialization();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        // A tap anywhere toggles full screen in this stub; the real player toggles from its own
        // full-screen button or setFullscreen.
        view.setOnClickListener(v -> {
            if (player != null) player.toggleFullscreen();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingListener != null) deliverInitialization();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.exoPlayer.release();
            player = null;
        }
    }

    private void deliverInitialization() {
        final YouTubePlayer.OnInitializedListener listener = pendingListener;
        pendingListener = null;
        handler.post(() -> {
            // Any non-empty key succeeds here, while the real player also rejects keys the YouTube
            // service does not accept.
            if (TextUtils.isEmpty(developerKey)) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                return;
            }
            player = new StandInPlayer(ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(getContext(), null, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                    new DefaultTrackSelector(null)));
            listener.onInitializationSuccess(this, player, false);
        });
    }

    private static final class StandInPlayer implements YouTubePlayer {
        final SimpleExoPlayer exoPlayer;
        private OnFullscreenListener fullscreenListener;
        private boolean fullscreen;
        private int fullscreenFlags;
        private PlayerStyle style = PlayerStyle.DEFAULT;

        StandInPlayer(SimpleExoPlayer exoPlayer) {
            this.exoPlayer = exoPlayer;
        }

        void toggleFullscreen() {
            fullscreen = !fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            // The flags are only stored and never read, so unlike the real player they change
            // neither orientation nor layout.
            fullscreenFlags |= flag;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.prepare(new ExtractorMediaSource.Factory(null)
                    .createMediaSource(Uri.parse("https://www.youtube.com/watch?v=" + videoId), null, null), true, true);
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The style is kept but never applied; the real player changes its controls.
            this.style = style;
        }

        @Override
        public boolean isPlaying() {
            return exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY;
        }

        @Override
        public int getCurrentTimeMillis() {
            return (int) exoPlayer.getCurrentPosition();
        }
    }
}
