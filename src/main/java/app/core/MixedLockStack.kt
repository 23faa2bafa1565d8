/*
 * Tracks nested lock states as a list that starts at NO_LOCK and rises toward stronger states.
 * Each change calls moveTo on the listener to move the held lock. push, pop and changeTo keep the
 * list in increasing order. close moves the lock down to NO_LOCK but leaves the list as it is.
 */
package app.core

import com.bilibili.lib.blkv.internal.lock.MixedLock
import com.bilibili.lib.blkv.internal.lock.MixedLockState

internal class MixedLockStack(private val lock: BoundaryListener) : MixedLock.LockStack {

    private val states: MutableList<MixedLockState> = ArrayList<MixedLockState>(3)
        .apply {
            add(MixedLockState.NO_LOCK)
        }

    override val current: MixedLockState
        get() = states.last()


    override fun push(state: MixedLockState) {
        val curState = current
        if (curState < state) {
            curState.moveTo(state, lock)
            states.add(state)
        }
    }

    override fun pop() {
        val curState = current
        // The NO_LOCK base entry is never removed. After the top entry is removed, the lock moves
        // down to the new top.
        if (curState != MixedLockState.NO_LOCK) {
            states.removeAt(states.lastIndex)
            curState.moveTo(current, lock)
        }
    }

    override fun changeTo(state: MixedLockState) {
        var curState = current
        curState.moveTo(state, lock)

        while (curState > state) {
            states.removeAt(states.lastIndex)
            curState = current
        }

        if (curState != state) {
            states.add(state)
        }
    }

    override fun canAcquire(): Boolean {
        return current != MixedLockState.EXCLUSIVE_LOCK && lock.contains(false)
    }

    override fun close() {
        current.moveTo(MixedLockState.NO_LOCK, lock)
    }
}
