// Stand-in for ExoPlayer: a selection of tracks within a group, and the factory that makes selections.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
