package com.elmelia.ads.lw.mraid;

/** One property of the ad's bridge state, written as a JSON pair. */
abstract class MVDOProperty {

    public abstract String toJsonPair();

    @Override
    public String toString() {
        return toJsonPair();
    }
}
