package app.core

import kotlinx.atomicfu.atomic

internal abstract class DecidableNode<in T>: OpDescriptor() {
    override val asNode: DecidableNode<*>
        get() = this

    private val _consensus = atomic<Any?>(DecisionConstants.NO_DECISION)

    /**
     * Computes the decision for [affected].
     */
     abstract fun prepare(affected: T): Any?

    /**
     * Completes operation for an affected node after its state was decided.
     */
    abstract fun complete(affected: T, failure: Any?)

    open val sequenceNumber: Long
        get() = 0L

    /**
     * Atomically sets [decision] unless a decision was already made; returns the decision in effect.
     */
    fun decide(decision: Any?): Any? {
        val current = _consensus.value
        // Reference comparison; once a decision is set, it never changes.
        if (current !== DecisionConstants.NO_DECISION) return current
        // If the CAS loses, another thread's decision has been set, and that one is returned.
        if (_consensus.compareAndSet(DecisionConstants.NO_DECISION, decision)) return decision
        return _consensus.value
    }

    /**
     * Performs the operation completion.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun resolveAndApply(affected: Any?): Any? {
        // prepare may run in several threads at once; only one result is kept, and every caller
        // completes with it.
        val toApply = _consensus.value.let { if (it === DecisionConstants.NO_DECISION) decide(prepare(affected as T)) else it}
        complete(affected as T, toApply)
        return toApply
    }
}
