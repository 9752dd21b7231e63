// Stand-in for ExoPlayer: holds the decoder query error the app inspects.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
    }
}
