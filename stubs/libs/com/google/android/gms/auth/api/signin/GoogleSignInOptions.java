// Stand-in for GoogleSignInOptions of Google sign-in (com.google.android.gms:play-services-auth), a
// sign-in service that can't be had here. It carries what the app asks for (an ID token for its
// server client id) to the stand-in sign-in activity.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /** Sign-in with the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        /** Asks for an ID token meant for the app's server, named by its OAuth client id. */
        public Builder requestIdToken(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("given serverClientId is empty");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        /** The stand-in's accounts are known by their email address, so it is always there. */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
