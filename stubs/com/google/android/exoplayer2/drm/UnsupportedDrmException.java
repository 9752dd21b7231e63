// Stand-in for ExoPlayer: thrown when the requested DRM scheme cannot be used.
package com.google.android.exoplayer2.drm;

public final class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public UnsupportedDrmException(int reason) {
        super("Unsupported DRM scheme");
    }
}
