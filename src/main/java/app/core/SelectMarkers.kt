package app.core

import app.core.f82

object SelectMarkers {
    /**
     * Java reads conditionFalse through a static getter and listEmpty as a static field.
     */
    @JvmStatic
    val conditionFalse: Any = f82("CONDITION_FALSE")
    @JvmField
    val listEmpty: Any = f82("LIST_EMPTY")

    // A removed entry stands for the node it refers to
    @PublishedApi
    @JvmStatic
    internal fun unwrapSelectInstance(p: Any): LinkedListNode = (p as? RemovedEntry)?.ref ?: p as LinkedListNode
}
