package app.core

import kotlinx.coroutines.Job

open class RootJobNode(parent: Job?) : JobImpl(true), Marker {

    init {
        initParentJob(parent)
    }

    override val onCancelComplete get() = true

    // Walks up through Node parent handles; true once an ancestor reports isLeaf,
    // false as soon as the chain reaches a handle that is not a Node.
    fun hasOnlyNodeChildren(): Boolean {
        var current: JobImpl = (parentHandle as? Node)?.job ?: return false
        while (!current.isLeaf) {
            current = (current.parentHandle as? Node)?.job ?: return false
        }
        return true
    }

    /**
     * Computed once, after init has attached the parent, so later parent changes do not update it.
     */
    override val isLeaf: Boolean = hasOnlyNodeChildren()
}
