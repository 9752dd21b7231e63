// Stand-in for Google IMA: the view group an ad is shown in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public final class AdDisplayContainer {
    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup container) {
        this.adContainer = container;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
