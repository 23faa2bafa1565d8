// Stand-in for GoogleApiAvailability of Google Play services (com.google.android.gms:play-services-base),
// a service that can't be had here. "Play services" here are the stand-ins under stubs/libs: they are
// available when the stand-in sign-in activity is declared in the app's manifest.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    /** ConnectionResult.SUCCESS and ConnectionResult.SERVICE_MISSING. */
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        Intent signIn = new Intent(context, SignInHubActivity.class);
        return context.getPackageManager().resolveActivity(signIn, 0) != null ? SUCCESS : SERVICE_MISSING;
    }
}
