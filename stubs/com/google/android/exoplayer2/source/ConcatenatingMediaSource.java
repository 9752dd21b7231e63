// Stand-in for ExoPlayer: plays several sources one after another; its length is their sum.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.io.IOException;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.sources = mediaSources;
    }

    @Override
    public long loadDurationMs() throws IOException {
        long total = 0;
        for (MediaSource source : sources) {
            long length = source.loadDurationMs();
            if (length == C.TIME_UNSET) return C.TIME_UNSET;
            total += length;
        }
        return total;
    }
}
