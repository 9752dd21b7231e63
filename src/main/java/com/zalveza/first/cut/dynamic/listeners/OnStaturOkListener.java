/*
 * Single no-argument callback, statusOk, with no data passed along.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface OnStaturOkListener {
     void statusOk();
}
