// Stand-in for ExoPlayer: content with ads from an AdsLoader; the stand-in loader inserts no ad, so it plays as its content.
package com.google.android.exoplayer2.source.ads;

import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public final class AdsMediaSource implements MediaSource {

    public interface MediaSourceFactory {
        MediaSource createMediaSource(Uri uri, Handler handler, MediaSourceEventListener listener);

        int[] getSupportedTypes();
    }

    public interface EventListener extends MediaSourceEventListener {
    }

    private final MediaSource contentMediaSource;

    /**
     * The ads factory, loader, UI group and listeners are all ignored here; ExoPlayer's source
     * plays the loader's ads.
     */
    public AdsMediaSource(MediaSource contentMediaSource, MediaSourceFactory adMediaSourceFactory, AdsLoader adsLoader,
                          ViewGroup adUiViewGroup, Handler eventHandler, EventListener eventListener) {
        this.contentMediaSource = contentMediaSource;
    }

    @Override
    public long loadDurationMs() throws IOException {
        return contentMediaSource.loadDurationMs();
    }
}
