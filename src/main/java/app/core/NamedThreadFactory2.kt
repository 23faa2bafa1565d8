/*
 * Creates non-daemon, normal-priority threads named with a prefix and a counter. The counter lives
 * in the companion object, so all factory instances share one sequence that starts at 1.
 */
package app.core

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * A [ThreadFactory] implementation with proper naming.
 */
class NamedThreadFactory2(name: String) : ThreadFactory {
    private val mGroup: ThreadGroup?
    private val mNamePrefix: String

    init {
        val s = System.getSecurityManager()
        mGroup = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
        // For example, name "io" gives threads such as "io-1", while an empty name gives
        // "NamedThread-1".
        mNamePrefix = if (name.isEmpty()) "NamedThread-" else "$name-"
    }

    override fun newThread(r: Runnable?): Thread {
        // A stack size of 0 leaves the stack size to the platform.
        val t = Thread(mGroup, r, mNamePrefix + POOL_NUMBER.getAndIncrement(), 0L)
        if (t.isDaemon) {
            t.isDaemon = false
        }
        if (t.priority != Thread.NORM_PRIORITY) {
            t.priority = Thread.NORM_PRIORITY
        }
        return t
    }

    companion object {
        private val POOL_NUMBER = AtomicInteger(1)
    }
}
