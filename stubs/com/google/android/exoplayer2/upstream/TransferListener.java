// Stand-in for ExoPlayer: told of data transfers; the stand-in transfers nothing.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
