/*
 * Adds a buffer operator to AuthKeyFlow. It validates the capacity and overflow pair, then
 * rewrites CONFLATED (-1) as capacity 0 with DROP_OLDEST.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow

// -2 stands for BUFFERED and -1 for CONFLATED
public fun <T> AuthKeyFlow<T>.buffer(
    capacity: Int = -2,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): AuthKeyFlow<T> {
    // For example, -3 fails here, while 0, -1 and -2 pass.
    require(capacity >= 0 || capacity == -2 || capacity == -1) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    require(capacity != -1 || onBufferOverflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    // desugar CONFLATED capacity to (0, DROP_OLDEST)
    var capacity = capacity
    var onBufferOverflow = onBufferOverflow
    if (capacity == -1) {
        capacity = 0
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    }
    // Fusible flows merge the buffer settings into themselves. Any other flow is wrapped in a
    // ChannelFlowOperatorImpl. For example, buffer(-1) on a FusibleFlow calls fuse(0,
    // DROP_OLDEST).
    return when (this) {
        is FusibleFlow -> fuse(capacity = capacity, onBufferOverflow = onBufferOverflow)
        else -> ChannelFlowOperatorImpl(this, capacity = capacity, onBufferOverflow = onBufferOverflow)
    }
}
