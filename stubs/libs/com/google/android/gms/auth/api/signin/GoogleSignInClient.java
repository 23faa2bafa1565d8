// Stand-in for GoogleSignInClient of Google sign-in (com.google.android.gms:play-services-auth), a
// sign-in service that can't be had here. The sign-in intent opens the stand-in's account chooser
// (internal.SignInHubActivity); sign-out forgets the account it remembered.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    /** The intent to start for a result; GoogleSignIn.getSignedInAccountFromIntent reads it. */
    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    /** Forgets the signed-in account, so the next sign-in asks which account to use. */
    public Task<Void> signOut() {
        SignInHubActivity.forget(context);
        return Tasks.forResult(null);
    }
}
