// Stand-in for ExoPlayer: video decoder debug listener; the stand-in player has no decoder to report on.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
