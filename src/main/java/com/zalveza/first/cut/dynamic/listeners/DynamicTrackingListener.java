/*
 * Callback receiving a whole array of Track objects at once.
 */
package com.zalveza.first.cut.dynamic.listeners;

import com.zalveza.first.cut.dynamic.models.Track;

public interface DynamicTrackingListener {
    void onTrack(Track[] track);
}
