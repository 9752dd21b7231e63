/*
 * Fixed set of navigation drawer entry names used as constants.
 */
package com.zalveza.first.cut.tracking;

public enum NavigationItem {
    MyProfile,
    YourAccount,
    Redeem,
    ShareAndEarn,
    TermsAndConditions
}
