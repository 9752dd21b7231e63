/*
 * Callback taking a request code and permission names when cancelled.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface CancelPermissionDialog {
    public void cancelPermission(int code, String[] permission);
}
