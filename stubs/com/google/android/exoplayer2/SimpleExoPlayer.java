// Stand-in for ExoPlayer: a player without decoders that moves through buffering, ready, playing and ended on the main looper's clock and reports to its listeners.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    /** Time a prepare or a seek spends buffering. */
    static final long BUFFERING_MS = 250;
    /** Length given to media whose duration the source cannot tell. */
    static final long DEFAULT_DURATION_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final int[] rendererTypes;
    private final MappingTrackSelector trackSelector;
    private MediaSource source;
    private volatile int state = STATE_IDLE;
    private volatile boolean playWhenReady;
    private int window;
    private volatile long duration = C.TIME_UNSET;
    /** Position at the uptime startedAt; it advances only while ready and playing. */
    private volatile long position;
    private volatile long startedAt;

    private final Runnable ready = new Runnable() {
        @Override
        public void run() {
            if (duration == C.TIME_UNSET) {
                long length;
                try {
                    length = source.loadDurationMs();
                } catch (final IOException e) {
                    handler.post(() -> {
                        for (EventListener l : listeners) l.onPlayerError(ExoPlaybackException.createForSource(e));
                    });
                    setState(STATE_IDLE);
                    return;
                }
                // A length the source cannot tell becomes ten seconds here, so playback always
                // ends, whereas ExoPlayer leaves the duration unset for such media.
                duration = length == C.TIME_UNSET ? DEFAULT_DURATION_MS : length;
                final TrackGroupArray groups = new TrackGroupArray(rendererTypes.length);
                final TrackSelectionArray selections = trackSelector.selectTracks(rendererTypes, groups);
                handler.post(() -> {
                    for (EventListener l : listeners) l.onTracksChanged(groups, selections);
                });
            }
            position = Math.min(position, duration);
            setState(position >= duration ? STATE_ENDED : STATE_READY);
        }
    };

    private final Runnable end = () -> {
        freeze();
        setState(STATE_ENDED);
    };

    SimpleExoPlayer(DefaultRenderersFactory renderersFactory, MappingTrackSelector trackSelector) {
        this.rendererTypes = renderersFactory.rendererTypes;
        this.trackSelector = trackSelector;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** No decoder runs here, so there is no metadata to output. */
    public void addMetadataOutput(MetadataOutput output) {
    }

    /** No decoder runs here, so there are no audio decoder events. */
    public void addAudioDebugListener(AudioRendererEventListener listener) {
    }

    /** No decoder runs here, so there are no video decoder events. */
    public void addVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacks(ready);
        handler.removeCallbacks(end);
        source = mediaSource;
        if (resetPosition) {
            window = 0;
            position = 0;
        }
        duration = C.TIME_UNSET;
        setState(STATE_BUFFERING);
        // Buffering is a fixed quarter second with no media read, unlike ExoPlayer, which buffers
        // by loading the source.
        handler.postDelayed(ready, BUFFERING_MS);
    }

    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) return;
        freeze();
        playWhenReady = play;
        changed();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        seekTo(window, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        handler.removeCallbacks(ready);
        freeze();
        window = windowIndex;
        position = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        handler.post(() -> {
            for (EventListener l : listeners) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        });
        if (state != STATE_IDLE) {
            setState(STATE_BUFFERING);
            handler.postDelayed(ready, BUFFERING_MS);
        }
    }

    public long getCurrentPosition() {
        long now = state == STATE_READY && playWhenReady
                ? position + SystemClock.uptimeMillis() - startedAt : position;
        return duration == C.TIME_UNSET ? now : Math.min(now, duration);
    }

    public long getContentPosition() {
        // The content position is the current position here, whereas ExoPlayer keeps them apart
        // while an ad plays.
        return getCurrentPosition();
    }

    public long getDuration() {
        return duration;
    }

    public int getCurrentWindowIndex() {
        return window;
    }

    public int getRendererType(int index) {
        return rendererTypes[index];
    }

    public void release() {
        freeze();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private void freeze() {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
    }

    private void setState(int newState) {
        if (newState == state) return;
        freeze();
        state = newState;
        changed();
    }

    /** Reports the play-when-ready flag and state as they are now, and times the end of playback. */
    private void changed() {
        final boolean play = playWhenReady;
        final int now = state;
        handler.post(() -> {
            for (EventListener l : listeners) l.onPlayerStateChanged(play, now);
        });
        handler.removeCallbacks(end);
        // Playback ends on a timer set to the remaining time, not when renderers reach the end of
        // the stream as in ExoPlayer.
        if (now == STATE_READY && play) handler.postDelayed(end, Math.max(0, duration - position));
    }
}
