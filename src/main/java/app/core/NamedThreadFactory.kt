/*
 * Creates non-daemon threads at maximum priority, named "BLog-<type>-<n>" with n counting from 1
 * per factory, for example BLog-net-1 and then BLog-net-2.
 */
package app.core

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class NamedThreadFactory(private val type: String) : ThreadFactory {
    private val threadCounter = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        val t = Thread(r)
        t.name = "BLog-" + type + "-" + threadCounter.getAndIncrement()
        t.priority = Thread.MAX_PRIORITY
        t.isDaemon = false
        return t
    }
}
