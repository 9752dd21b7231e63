// Stand-in for ExoPlayer: the selections made for each renderer.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
