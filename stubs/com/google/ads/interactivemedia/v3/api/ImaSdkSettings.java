// Stand-in for Google IMA: loader settings; the stand-in never auto-plays ad breaks, so the app starts each loaded ad itself.
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {
    ImaSdkSettings() {
    }

    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
    }
}
