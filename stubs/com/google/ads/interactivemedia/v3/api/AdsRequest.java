// Stand-in for Google IMA: an ad request (tag URL, display container, content progress).
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public final class AdsRequest {
    private String adTagUrl;
    private AdDisplayContainer adDisplayContainer;
    private ContentProgressProvider contentProgressProvider;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    /**
     * The provider is kept but never asked for progress in this stub, whereas IMA polls it to time
     * ad breaks.
     */
    public void setContentProgressProvider(ContentProgressProvider provider) {
        this.contentProgressProvider = provider;
    }
}
