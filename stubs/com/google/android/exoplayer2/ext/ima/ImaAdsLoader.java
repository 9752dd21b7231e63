// Stand-in for ExoPlayer's IMA extension: an ads loader for an ad tag; the stand-in requests no ads, so content plays without ad breaks.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.ads.AdsLoader;

public final class ImaAdsLoader implements AdsLoader {
    private final Uri adTagUri;

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    @Override
    public void release() {
    }
}
