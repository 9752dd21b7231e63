package com.zalveza.first.cut.dynamic.hint;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * Google sign-in hint (phone number / account picker): its listener hands the picked credential
 * back to the login screen.
 */
public class GoogleHintAuth {

    public interface SigleUserCredential {
        void dataRetrive(Credential credential);
    }
}
