// Stand-in for ExoPlayer: receiver of in-stream metadata; the stand-in player reads no stream to find any.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
}
