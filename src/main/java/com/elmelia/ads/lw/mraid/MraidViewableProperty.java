/*
 * Holds one viewable flag and renders it as the MRAID property pair viewable: true or viewable:
 * false.
 */
package com.elmelia.ads.lw.mraid;

class MraidViewableProperty extends MVDOProperty {

    private final boolean viewable;

    private MraidViewableProperty(boolean viewable) {
        this.viewable = viewable;
    }

    static MraidViewableProperty create(boolean viewable) {
        return new MraidViewableProperty(viewable);
    }

    @Override
    public String toJsonPair() {
        return "viewable: " + (viewable ? "true" : "false");
    }
}
