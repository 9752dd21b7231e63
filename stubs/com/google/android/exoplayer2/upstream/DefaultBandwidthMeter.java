// Stand-in for ExoPlayer: bandwidth estimate fed by transfers; with no transfers it has no estimate.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener<Object> {
}
