/*
 * Pairs a video quality name with a URL string. Both start null and are returned unchanged by
 * their getters.
 */
package com.zalveza.first.cut.model;

public class SelectVideoQuality {
    private String videoQualityName;
    private String videoQualityUrl;

    public String getVideoQualityName() {
        return videoQualityName;
    }

    public void setVideoQualityName(String videoQualityName) {
        this.videoQualityName = videoQualityName;
    }

    public String getVideoQualityUrl() {
        return videoQualityUrl;
    }

    public void setVideoQualityUrl(String videoQualityUrl) {
        this.videoQualityUrl = videoQualityUrl;
    }
}
