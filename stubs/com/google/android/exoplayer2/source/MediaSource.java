// Stand-in for ExoPlayer: a piece of media the stand-in player can prepare; it tells the media's length.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    /** The media's length in ms, or C.TIME_UNSET when it cannot be told; throws when the media cannot be read. */
    long loadDurationMs() throws IOException;
}
