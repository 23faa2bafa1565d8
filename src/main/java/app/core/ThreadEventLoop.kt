package app.core

import java.util.concurrent.locks.LockSupport

abstract class ThreadEventLoop() : EventLoopBase() {
    /**
     * The worker thread that [unparkThread] wakes up.
     */
    public abstract val thread: Thread

    /**
     * Unparks [thread] unless called from that thread.
     */
    public fun unparkThread() {
        // Read once so the identity check and the unpark act on the same thread.
        val thread = thread
        // On the loop's own thread nothing is woken, since that thread is already running.
        if (Thread.currentThread() !== thread) {
            unpark()
            LockSupport.unpark(thread)
        }
    }

    /**
     * Hands [delayedTask] over for scheduling at [now].
     */
    public fun scheduleDelayedTask(now: Long, delayedTask: kotlinx.coroutines.c.a) {
        kotlinx.coroutines.b_2.w.N0(now, delayedTask)
    }
}
