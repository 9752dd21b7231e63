// Stand-in for ExoPlayer: a loader of ads for AdsMediaSource.
package com.google.android.exoplayer2.source.ads;

public interface AdsLoader {
    void release();
}
