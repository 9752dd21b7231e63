// Stand-in for ExoPlayer: a source of media bytes, and the factory sources are built with; the stand-in player reads no bytes.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
