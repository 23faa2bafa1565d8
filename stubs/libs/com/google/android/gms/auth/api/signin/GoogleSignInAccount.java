// Stand-in for GoogleSignInAccount of Google sign-in (com.google.android.gms:play-services-auth), a
// sign-in service that can't be had here: the account the stand-in sign-in activity returned.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /**
     * The ID token for the server client id the app requested, null when none was requested. With
     * no Google to sign one here, the stand-in's token is the account's name (its email address),
     * which the replacement passport server takes as the Google identity.
     */
    public String getIdToken() {
        return idToken;
    }
}
