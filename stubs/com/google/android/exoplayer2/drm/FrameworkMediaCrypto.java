// Stand-in for ExoPlayer: the platform media crypto type, named only as a type argument.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
    private FrameworkMediaCrypto() {
    }
}
