/*
 * Callback taking a request code and permission names to allow.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface AllowPermissionDialog {
    public void allowPermission(int code, String[] permissions);
}
