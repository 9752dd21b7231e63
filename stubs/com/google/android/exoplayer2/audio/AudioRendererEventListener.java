// Stand-in for ExoPlayer: audio decoder debug listener; the stand-in player has no decoder to report on.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
