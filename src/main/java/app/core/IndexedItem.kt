package app.core

/**
 * Mutable position state; a null owner means no PriorityHeap is recorded.
 */
internal interface IndexedItem {
    var owner: PriorityHeap<*>?
    var index: Int
}
