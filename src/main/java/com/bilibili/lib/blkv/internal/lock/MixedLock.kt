package com.bilibili.lib.blkv.internal.lock

import app.core.BoundaryListener
import app.core.MixedLockStack
import app.core.toLock
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * A store's lock: a read-write lock between the threads of this process, and [processLock]
 * (the file lock in multi-process mode) between processes, always taken in that order. Each
 * thread keeps its own stack of states, so holds nest.
 */
class MixedLock(processLock: BoundaryListener) {

    /** The states one thread holds, strongest on top. */
    interface LockStack : Closeable {
        val current: MixedLockState
        fun push(state: MixedLockState)
        fun pop()
        fun changeTo(state: MixedLockState)
        fun canAcquire(): Boolean
        override fun close()
    }

    /** An exclusive hold over several edits, let go by [close]. */
    fun interface BatchEditSession : Closeable {
        @Throws(IOException::class)
        override fun close()
    }

    private val threadLock = toLock(ReentrantReadWriteLock())

    private val both = object : BoundaryListener {
        override fun onStart(inclusive: Boolean) {
            threadLock.onStart(inclusive)
            try {
                processLock.onStart(inclusive)
            } catch (e: Throwable) {
                threadLock.onEnd(inclusive)
                throw e
            }
        }

        override fun onEnd(inclusive: Boolean) {
            try {
                processLock.onEnd(inclusive)
            } finally {
                threadLock.onEnd(inclusive)
            }
        }

        override fun contains(inclusive: Boolean): Boolean = threadLock.contains(inclusive)
    }

    private val stacks = ThreadLocal<LockStack>()

    private fun stack(): LockStack =
        stacks.get() ?: MixedLockStack(both).also { stacks.set(it) }

    /** Runs [block] holding at least [state]. */
    fun <T> withLock(state: MixedLockState, block: () -> T): T {
        val stack = stack()
        val pushed = push(stack, state)
        try {
            return block()
        } finally {
            if (pushed) stack.pop()
        }
    }

    /** Takes the exclusive hold until the session is closed. */
    fun batchEdit(): BatchEditSession {
        val stack = stack()
        val pushed = push(stack, MixedLockState.EXCLUSIVE_LOCK)
        return BatchEditSession { if (pushed) stack.pop() }
    }

    /**
     * The stack records a state only when it is stronger than the top; whether it did tells if a
     * pop is owed.
     */
    private fun push(stack: LockStack, state: MixedLockState): Boolean {
        val before = stack.current
        stack.push(state)
        return stack.current != before
    }
}
