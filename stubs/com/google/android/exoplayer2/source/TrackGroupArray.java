// Stand-in for ExoPlayer: the track groups found in prepared media, one per renderer in the stand-in.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
