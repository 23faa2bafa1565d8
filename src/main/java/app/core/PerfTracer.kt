package app.core

import com.google.firebase.perf.FirebasePerformance

/** The app's way to Firebase Performance: [instance] is the FirebasePerformance traces are made on. */
object PerfTracer {
    @JvmStatic
    fun instance(): FirebasePerformance = FirebasePerformance.getInstance()
}
