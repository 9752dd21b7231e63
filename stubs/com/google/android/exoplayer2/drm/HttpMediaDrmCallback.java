// Stand-in for ExoPlayer: holds the license URL and key request headers for a DRM session.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

public final class HttpMediaDrmCallback {
    private final String licenseUrl;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    public HttpMediaDrmCallback(String licenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this.licenseUrl = licenseUrl;
    }

    public void setKeyRequestProperty(String name, String value) {
        keyRequestProperties.put(name, value);
    }
}
