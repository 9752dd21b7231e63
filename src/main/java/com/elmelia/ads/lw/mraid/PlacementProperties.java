package com.elmelia.ads.lw.mraid;

import java.util.Locale;

class PlacementProperties extends MVDOProperty {

    private final MVDOWebView.PlacementType placementType;

    private PlacementProperties(MVDOWebView.PlacementType placementType) {
        this.placementType = placementType;
    }

    static MVDOProperty create(MVDOWebView.PlacementType placementType) {
        return new PlacementProperties(placementType);
    }

    @Override
    public String toJsonPair() {
        return "placementType: '" + placementType.name().toLowerCase(Locale.US) + "'";
    }
}
