// Stand-in for ExoPlayer: a SmoothStreaming media source.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource extends BaseMediaSource {
    private SsMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        /**
         * Ignores both factories, which ExoPlayer uses to fetch manifest and fragments.
         */
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public SsMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new SsMediaSource(uri);
        }
    }
}
