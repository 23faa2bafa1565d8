/*
 * Holds a trace name, an optional Firebase Trace, and an enabled flag.
 */
package app.core

import com.google.firebase.perf.metrics.Trace

internal class TraceHolder(val traceName: String) {
    var trace: Trace? = null
    var enabled = false
}
