/*
 * Starts and stops performance traces for one page, naming each "<page traceName>.<timeNode>" and
 * tagging it with the buvid attribute. Traces live in a map of TraceHolder keyed by that name. The
 * first start creates the holder; stop ends the trace and clears it but keeps the holder; later
 * starts reuse the holder only when its enabled flag allows.
 */
package app.core

import com.priletix.pvtracker.timeconsumer.FirebasePageName
import com.google.firebase.perf.metrics.Trace
import tv.danmaku.android.log.BLog

class FirebasePageTrace(private val pageName: FirebasePageName) {

    companion object {}

    private val traces = mutableMapOf<String, TraceHolder>()

    fun startTrace(timeNode: String) {
        val traceName = "${pageName.traceName}.$timeNode"
        val trace = traces[traceName]
        // First start for this name: the holder is created and stored after its trace is already
        // running.
        if (trace == null) {
            PerfTracer.instance().newTrace(traceName).apply {
                putAttribute("buvid", AppInfo.getInstance().getBuvid())
                start()
            }.run {
                traces[traceName] = TraceHolder(traceName).apply {
                    this.trace = this@run
                }
            }
            BLog.d("FirebasePage", "$traceName : trace start")
        } else {
            // A holder already exists, so a new Trace replaces whatever it held; with enabled
            // false the call only logs a warning and starts nothing.
            if (trace.enabled) {
                trace.trace = PerfTracer.instance().newTrace(traceName)
                trace.trace?.putAttribute("buvid", AppInfo.getInstance().getBuvid())
                trace.trace?.start()
                BLog.d("FirebasePage", "$traceName : trace restart")
            } else {
                BLog.w("FirebasePage", "$traceName : trace restart forbidden")
            }
        }

    }

    fun stopTrace(timeNode: String) {
        val traceName = "${pageName.traceName}.$timeNode"
        // Unknown names and holders whose trace is already null are skipped, so a repeated stop
        // does nothing.
        traces[traceName]?.let {
            if (it.trace != null) {
                it.trace?.stop()
                it.trace = null
                BLog.d("FirebasePage", "$traceName : trace stop")
            }
        }
    }



}
