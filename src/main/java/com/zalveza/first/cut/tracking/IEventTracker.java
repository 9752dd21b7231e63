/*
 * Contract every analytics backend implements: an event name, with or without values.
 */
package com.zalveza.first.cut.tracking;

import java.util.HashMap;

public interface IEventTracker {
    void track(String eventName);
    void track(String eventName, HashMap<String, Object> values);
}
