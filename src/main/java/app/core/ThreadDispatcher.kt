/*
 * Wraps a fixed thread and returns it from the overridden accessor.
 */
package app.core

import kotlinx.coroutines.c

/**
 * 以给定 [thread] 作为所用线程。
 */
class ThreadDispatcher(@JvmField val thread: Thread) : c() {
    override fun e0(): Thread = thread
}
