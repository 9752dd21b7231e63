/*
 * Single no-argument callback to open the view pack screen.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface OpenViewPackListener {
    void openViewPack();
}
