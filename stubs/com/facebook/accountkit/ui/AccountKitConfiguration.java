// Stand-in for Facebook AccountKit: the login settings handed to AccountKitActivity in its intent.
package com.facebook.accountkit.ui;

import com.facebook.accountkit.PhoneNumber;

import java.io.Serializable;

/**
 * AccountKitActivity in this stub reads only initialPhoneNumber; the other settings are stored but
 * change nothing, unlike AccountKit, which acts on them.
 */
public class AccountKitConfiguration implements Serializable {

    final LoginType loginType;
    final AccountKitActivity.ResponseType responseType;
    final boolean readPhoneStateEnabled, receiveSMS;
    final PhoneNumber initialPhoneNumber;

    AccountKitConfiguration(AccountKitConfigurationBuilder b) {
        loginType = b.loginType;
        responseType = b.responseType;
        readPhoneStateEnabled = b.readPhoneStateEnabled;
        receiveSMS = b.receiveSMS;
        initialPhoneNumber = b.initialPhoneNumber;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private boolean readPhoneStateEnabled, receiveSMS;
        private PhoneNumber initialPhoneNumber;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setReadPhoneStateEnabled(boolean enabled) {
            readPhoneStateEnabled = enabled;
            return this;
        }

        public AccountKitConfigurationBuilder setReceiveSMS(boolean enabled) {
            receiveSMS = enabled;
            return this;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber phoneNumber) {
            initialPhoneNumber = phoneNumber;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(this);
        }
    }
}
