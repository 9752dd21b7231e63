// Stand-in for FirebaseUI Auth: builds the intent that opens the local phone sign-in screen (SignInActivity).
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class Builder {
            private final String providerId;

            public Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }
    }

    public static class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();
        private boolean smartLock;
        private int logo, theme;
        private String privacyPolicyUrl;

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            smartLock = enabled;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            providers.clear();
            for (IdpConfig c : configs) {
                providers.add(c.providerId);
            }
            return this;
        }

        public SignInIntentBuilder setLogo(int logoRes) {
            logo = logoRes;
            return this;
        }

        public SignInIntentBuilder setTheme(int themeRes) {
            theme = themeRes;
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String url) {
            privacyPolicyUrl = url;
            return this;
        }

        /** An implicit intent: the app's manifest declares SignInActivity for SignInActivity.ACTION. */
        public Intent build() {
            // Unlike FirebaseUI, which opens its own sign-in screen and applies the theme, logo
            // and Smart Lock setting itself, this stub only packs them as plain extras under the
            // keys shown.
            return new Intent(SignInActivity.ACTION)
                    .putStringArrayListExtra("providers", providers)
                    .putExtra("smartLock", smartLock)
                    .putExtra("logo", logo)
                    .putExtra("theme", theme)
                    .putExtra("privacyPolicyUrl", privacyPolicyUrl);
        }
    }
}
