/*
 * A ChannelFlow whose collection just runs the given suspending block on the collector scope, so
 * the block decides what is sent. Context, capacity and overflow policy pass to ChannelFlow
 * unchanged.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext

private open class BlockChannelFlow<T>(
    private val block: suspend ListCollection<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: ListCollection<T>) = scope.block()     // <--- just call block here

    /**
     * Shows the block first, then ChannelFlow's own description.
     */
    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
