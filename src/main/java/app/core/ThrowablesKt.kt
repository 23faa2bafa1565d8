/*
 * Rethrows the stored error when the collector is a ThrowingCollector; otherwise it does nothing.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

fun FlowCollector<*>.unwrapAndThrow() {
    if (this is ThrowingCollector) throw error
}
