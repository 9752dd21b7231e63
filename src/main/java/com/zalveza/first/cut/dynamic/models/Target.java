/*
 * Jackson-bound description of where a tap leads: a type string, a content id, free-form params
 * and the Track entries to report, with unknown JSON properties ignored. BaseDynamicViewHolder
 * skips a Target whose type is null before handing it to ActionFactory.
 */
package com.zalveza.first.cut.dynamic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Target {
    private String type, contentId;
    private HashMap<String, Object> params;
    private Track[] track;

    public Target() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public Track[] getTrack() {
        return track;
    }

    public void setTrack(Track[] track) {
        this.track = track;
    }
}
