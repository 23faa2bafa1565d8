/*
 * Sends a named event with an optional parameter bundle to Firebase Analytics, and drops the call
 * when the context or the key is null.
 */
package app.core

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A [AnalyticsTracker] for Firebase event tracker
 */
object AnalyticsTracker {
    @JvmStatic
    fun logEvent(context: Context?, key: String?, bundle: Bundle?) {
        if (context != null && key != null) {
            FirebaseAnalytics.getInstance(context).logEvent(key, bundle)
        }
    }
}
