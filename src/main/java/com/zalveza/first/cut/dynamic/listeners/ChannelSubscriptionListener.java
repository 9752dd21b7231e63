/*
 * Callback receiving the id string for a channel subscription event.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface ChannelSubscriptionListener {
    void onSubscription(String id);
}
