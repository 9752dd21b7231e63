// Stand-in for Google IMA: the error an ad request or ad playback ends with.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    AdError(String message) {
        super(message);
    }
}
