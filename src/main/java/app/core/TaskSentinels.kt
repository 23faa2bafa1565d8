package app.core

/**
 * Sentinel symbols for a removed task and for a closed, empty state.
 */
internal object TaskSentinels {
    @JvmField
    val removedTask = Symbol("REMOVED_TASK")
    @JvmField
    val closedEmpty = Symbol("CLOSED_EMPTY")
}
