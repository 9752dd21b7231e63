/*
 * Each callback writes one line stamped with seconds since the logger was created, at debug level,
 * or at error level with the exception for player errors. The track selector is read only in
 * onTracksChanged, which ignores its arguments and counts track groups per renderer from the
 * selector's current mapping.
 */
package com.zalveza.first.cut.mediaplayer.player;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Locale;

/**
 * Logs the player's events (state changes, seeks, errors, the tracks mapped to each renderer) to
 * logcat under the tag "EventLogger". One instance is registered for every listener type the
 * player, its media sources and its DRM session manager report to.
 */
public class EventLogger implements Player.EventListener, MetadataOutput, AudioRendererEventListener,
        VideoRendererEventListener, AdsMediaSource.EventListener, DefaultDrmSessionManager.EventListener {

    private static final String TAG = "EventLogger";
    private final MappingTrackSelector trackSelector;
    /**
     * Taken at construction; every timestamp is relative to it.
     */
    private final long startTimeMs;

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        startTimeMs = SystemClock.elapsedRealtime();
    }

    private String time() {
        // Example: 1500 ms after construction prints 1.50; Locale.US keeps the decimal separator a
        // dot on every device.
        return String.format(Locale.US, "%.2f", (SystemClock.elapsedRealtime() - startTimeMs) / 1000f);
    }

    /**
     * One-letter codes keep state lines short; any other value prints ?.
     */
    private static String stateString(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Example: state [1.50, true, R] means ready and set to play when ready.
        Log.d(TAG, "state [" + time() + ", " + playWhenReady + ", " + stateString(playbackState) + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "positionDiscontinuity [" + time() + ", " + reason + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed [" + time() + "]", error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Null until the selector has made a selection, which logs Tracks [].
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            Log.d(TAG, "Tracks []");
            return;
        }
        StringBuilder tracks = new StringBuilder("Tracks [");
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
            // Example: two renderers with 1 and 3 groups log Tracks [renderer 0: 1 group(s),
            // renderer 1: 3 group(s)].
            tracks.append(rendererIndex == 0 ? "" : ", ").append("renderer ").append(rendererIndex)
                    .append(": ").append(mappedTrackInfo.getTrackGroups(rendererIndex).length).append(" group(s)");
        }
        Log.d(TAG, tracks.append("]").toString());
    }
}
