package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

/**
 * Implemented by flows that can absorb a following operator's context, capacity and overflow
 * settings. fuse returns the resulting flow.
 */
interface FusibleFlow<out T> : Flow<T> {

    /**
     * Fuses this flow with the subsequent operator that was requested by the developer.
     */
    public fun fuse(
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = -3,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<T>
}
