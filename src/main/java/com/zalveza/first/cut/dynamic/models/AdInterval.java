/*
 * Serializable holder for one ad slot: an int time, an ad unit id, and a flag marking whether that
 * ad has played.
 */
package com.zalveza.first.cut.dynamic.models;

import java.io.Serializable;

public class AdInterval implements Serializable {
    /**
     * A new instance starts with false, so it counts as not yet played.
     */
    private boolean adPlayed;

    public boolean isAdPlayed() {
        return adPlayed;
    }

    public void setAdPlayed(boolean adPlayed) {
        this.adPlayed = adPlayed;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    private int time;
    private String adUnitId;
}
