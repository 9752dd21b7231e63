// Stand-in for ExoMedia: told when the video cannot be played.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
