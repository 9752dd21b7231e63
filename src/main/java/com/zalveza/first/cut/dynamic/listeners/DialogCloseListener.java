/*
 * Single no-argument callback invoked when a dialog closes.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface DialogCloseListener {
    void dialogCloseListener();
}
