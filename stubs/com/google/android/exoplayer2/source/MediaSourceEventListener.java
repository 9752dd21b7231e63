// Stand-in for ExoPlayer: listener for media loading events; the stand-in sources load nothing to report.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
