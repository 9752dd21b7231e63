// Stand-in for Google Mobile Ads: controls a banner's video creative; the stand-in's creatives are still, so it only keeps the mute flag.
package com.google.android.gms.ads;

public final class VideoController {
    private boolean muted;

    VideoController() {
    }

    public void mute(boolean mute) {
        this.muted = mute;
    }
}
