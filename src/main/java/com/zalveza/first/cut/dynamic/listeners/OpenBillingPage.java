/*
 * Callback taking a mobile number and status string for billing.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface OpenBillingPage {
    void openBillingPage(String mobileNumber, String status);
}
