/*
 * Wraps Firebase Crashlytics behind a one-time init flag. Until init has run, log, recordException
 * and setCustomKey return without doing anything.
 */
package app.core

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporter {
    private var inited=false
    @JvmStatic
    fun init(app: Context){
        // Later calls are ignored, so setup runs only once.
        if(inited) {
            return
        }
        // The flag is set only after install returns, so an install that throws leaves reporting
        // off.
        CrashlyticsSetup.install(app)
        inited=true
    }
    @JvmStatic
    fun log(text: String?){
        if(!inited)return
        // Null text is dropped and never reaches Crashlytics.
        FirebaseCrashlytics.getInstance().log(text ?: return)
    }
    @JvmStatic
    fun recordException(e: Throwable?){
        if(!inited) return
        e?:return

        FirebaseCrashlytics.getInstance().recordException(e)
        // The hook runs only after the exception has been passed to Crashlytics, and never for a
        // null exception.
        ExceptionReportHook.onExceptionRecorded()
    }
    @JvmStatic
    fun setCustomKey(key:String,value:String){
        if(!inited) return
        FirebaseCrashlytics.getInstance().setCustomKey(key,value)
    }
}
