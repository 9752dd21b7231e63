/*
 * Callback that receives one Target to act on for an action.
 */
package com.zalveza.first.cut.dynamic.listeners;

import com.zalveza.first.cut.dynamic.models.Target;

public interface DynamicActionListener {
    void onAction(Target target);
}
