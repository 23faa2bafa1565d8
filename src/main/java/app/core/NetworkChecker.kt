package app.core

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Whether Google Play services (and with them Google sign-in) can be used on this device; the login
 * screens offer the Google tab only when [checkAvailability] answers 0.
 */
class NetworkChecker private constructor() {

    /** Play services' connection result: 0 (SUCCESS) when available, else the reason it is not. */
    fun checkAvailability(context: Context): Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

    companion object {
        private val instance = NetworkChecker()

        @JvmStatic
        fun getInstance(): NetworkChecker = instance
    }
}
