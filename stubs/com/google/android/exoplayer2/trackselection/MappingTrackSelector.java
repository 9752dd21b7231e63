// Stand-in for ExoPlayer: maps the tracks of prepared media to the player's renderers and keeps that mapping.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** Called by the stand-in player once media is prepared: each renderer gets one playable track group. */
    public final TrackSelectionArray selectTracks(int[] rendererTrackTypes, TrackGroupArray trackGroups) {
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackTypes);
        return new TrackSelectionArray();
    }

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        public final int length;
        private final int[] rendererTrackTypes;

        MappedTrackInfo(int[] rendererTrackTypes) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.length = rendererTrackTypes.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return new TrackGroupArray(1);
        }

        public int getTrackTypeRendererSupport(int trackType) {
            for (int type : rendererTrackTypes) {
                if (type == trackType) return RENDERER_SUPPORT_PLAYABLE_TRACKS;
            }
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
