/*
 * Declares a final class whose only static method accepts any object and returns without using it.
 */
package com.ixdenor.analytics.mobile.vdp.base.asserts;

public final class a {
    public static void a(Object obj) {
    }
}
