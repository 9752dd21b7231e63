/*
 * Declares a final class whose only static method accepts an exception and returns without using
 * it.
 */
package com.ixdenor.analytics.mobile.vdp.base.exception;

public final class a {
    public static void a(Exception exc) {
    }
}
