/*
 * Declares a checked exception type that adds nothing to Exception itself.
 */
package com.ixdenor.analytics.mobile.vdp.base.exception;

public class b extends Exception {
}
