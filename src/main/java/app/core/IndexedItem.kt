package app.core

/**
 * Mutable position state; a null item means no PriorityHeap is recorded.
 */
internal interface IndexedItem {
    var item: PriorityHeap<*>?
    var index: Int
}
