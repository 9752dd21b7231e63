// Stand-in for FirebaseUI Auth: the sign-in screen's answer, read back from its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_ERROR_CODE = "idp_error_code";

    private final int errorCode;

    IdpResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    /** null when the screen was left without an answer (the user cancelled). */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ERROR_CODE)) {
            return null;
        }
        return new IdpResponse(data.getIntExtra(EXTRA_ERROR_CODE, 0));
    }

    public int getErrorCode() {
        return errorCode;
    }
}
