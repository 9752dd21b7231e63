// Stand-in for Google IMA: loader settings; with auto-play off the app starts each loaded ad itself.
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {
    private boolean autoPlayAdBreaks = true;

    ImaSdkSettings() {
    }

    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
        this.autoPlayAdBreaks = autoPlayAdBreaks;
    }

    public boolean getAutoPlayAdBreaks() {
        return autoPlayAdBreaks;
    }
}
