package com.elmelia.ads.lw;

/** Marker for listeners handed to an AdController. */
public interface AdEventListener {
}
