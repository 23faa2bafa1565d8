package app.core

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Installs crash reporting: Crashlytics collects from here on. */
object CrashlyticsSetup {
    @JvmStatic
    fun install(app: Context) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
}
