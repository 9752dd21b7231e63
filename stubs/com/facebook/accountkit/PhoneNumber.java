// Stand-in for Facebook AccountKit: a phone number as country code, national number and country ISO code.
package com.facebook.accountkit;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private final String countryCode, phoneNumber, countryIso;

    public PhoneNumber(String countryCode, String phoneNumber, String countryIso) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.countryIso = countryIso;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
