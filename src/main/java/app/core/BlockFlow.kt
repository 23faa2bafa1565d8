package app.core

import kotlinx.coroutines.flow.AbstractFlow

class BlockFlow<T>(
    @JvmField val block: suspend Collector<in T>.() -> Unit
) : AbstractFlow<T>() {

    /**
     * Runs the block with the collector as receiver on each collection.
     */
    override suspend fun collectSafely(collector: Collector<in T>) {
        collector.block()
    }
}
