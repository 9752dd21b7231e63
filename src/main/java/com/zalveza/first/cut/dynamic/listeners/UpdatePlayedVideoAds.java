/*
 * Callback taking the int position of a played video ad.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface UpdatePlayedVideoAds {
    void updatePlayedVideoAds(int position);
}
