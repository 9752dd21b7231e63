// Stand-in for ExoPlayer: the error of a live stream read behind its available window.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
