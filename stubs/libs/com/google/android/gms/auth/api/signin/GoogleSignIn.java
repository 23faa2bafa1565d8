// Stand-in for GoogleSignIn of Google sign-in (com.google.android.gms:play-services-auth), a sign-in
// service that can't be had here. It makes clients and reads the stand-in sign-in activity's result.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_FAILED. */
    private static final int SIGN_IN_FAILED = 12500;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The account in a sign-in result, or a task failed with an ApiException when there is none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(SIGN_IN_FAILED, "12500: no account in the sign-in result"));
        }
        // An ID token is issued only when one was requested for a server client id.
        boolean tokenRequested = data.getStringExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID) != null;
        return Tasks.forResult(new GoogleSignInAccount(tokenRequested ? account : null));
    }
}
