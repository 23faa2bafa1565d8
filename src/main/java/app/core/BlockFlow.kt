/*
 * Turns a suspending block into a Flow; each collect runs the block with the collector as its
 * receiver.
 */
package app.core

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

class BlockFlow<T>(
    @JvmField val block: suspend FlowCollector<in T>.() -> Unit
) : AbstractFlow<T>() {

    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
