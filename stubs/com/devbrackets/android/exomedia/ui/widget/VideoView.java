// Stand-in for ExoMedia: a video view over the stand-in ExoPlayer; it prepares the path, plays on start() on the main looper's clock and reports prepared, completion and errors.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Only the Context constructor exists, so unlike ExoMedia's VideoView, which also takes a Context
 * and an AttributeSet, this stub cannot be inflated from a layout XML file.
 */
public class VideoView extends RelativeLayout {
    private SimpleExoPlayer player;
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public VideoView(Context context) {
        super(context);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        final SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(getContext(), null, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                new DefaultTrackSelector(null));
        newPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY && !prepared) {
                    prepared = true;
                    if (onPreparedListener != null) onPreparedListener.onPrepared();
                } else if (playbackState == Player.STATE_ENDED && onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (onErrorListener != null) onErrorListener.onError(error);
            }
        });
        player = newPlayer;
        player.prepare(new ExtractorMediaSource.Factory(null).createMediaSource(Uri.parse(path), null, null), true, true);
    }

    public void start() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }
}
