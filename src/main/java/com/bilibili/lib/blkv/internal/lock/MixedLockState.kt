package com.bilibili.lib.blkv.internal.lock

import app.core.BoundaryListener

/**
 * The lock a thread holds on a store, weakest first. [moveTo] makes the listener's calls that
 * take this state to another: shared is an inclusive (read) hold, exclusive a write hold.
 */
enum class MixedLockState {
    NO_LOCK,
    SHARED_LOCK,
    EXCLUSIVE_LOCK;

    fun moveTo(target: MixedLockState, listener: BoundaryListener) {
        if (target == this) return
        when (this) {
            NO_LOCK -> listener.onStart(target == SHARED_LOCK)
            SHARED_LOCK ->
                if (target == EXCLUSIVE_LOCK) {
                    // A read hold cannot be upgraded in place: it is let go, then the write hold
                    // is taken.
                    listener.onEnd(true)
                    listener.onStart(false)
                } else {
                    listener.onEnd(true)
                }
            EXCLUSIVE_LOCK ->
                if (target == SHARED_LOCK) {
                    // Downgrade: the read hold is taken while the write hold still stands.
                    listener.onStart(true)
                    listener.onEnd(false)
                } else {
                    listener.onEnd(false)
                }
        }
    }
}
