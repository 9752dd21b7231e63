// Stand-in for ExoPlayer: the common part of the URI-backed sources; it reads the length of a local file and nothing from the network.
package com.google.android.exoplayer2.source;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BaseMediaSource implements MediaSource {
    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public long loadDurationMs() throws IOException {
        // Media that is not a local file gives an unknown length here, since nothing is fetched,
        // whereas ExoPlayer loads such media to learn its duration.
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return C.TIME_UNSET;
        }
        File file = new File(uri.getPath());
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return length == null ? C.TIME_UNSET : Long.parseLong(length);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            retriever.release();
        }
    }
}
