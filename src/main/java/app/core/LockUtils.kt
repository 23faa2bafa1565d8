/*
 * closeSession closes a MixedLock batch edit session and only logs an IOException. toLock adapts a
 * ReentrantReadWriteLock into a BoundaryListener, where inclusive selects the read lock and
 * non-inclusive selects the write lock.
 */
package app.core

import com.bilibili.lib.blkv.internal.lock.MixedLock
import tv.danmaku.android.log.BLog
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock

inline fun MixedLock.BatchEditSession.closeSession() {
    try {
        close()
    } catch (e: IOException) {
        BLog.d("BLKV", "Close lock session failed: $e")
    }
}

fun toLock(lock: ReentrantReadWriteLock): BoundaryListener {
    return object : BoundaryListener {
        override fun onStart(inclusive: Boolean) {
            if (inclusive) {
                lock.readLock().lock()
            } else {
                lock.writeLock().lock()
            }
        }

        /**
         * Must run on the thread that called onStart, with the same inclusive value, because
         * ReentrantReadWriteLock ties each hold to its owning thread.
         */
        override fun onEnd(inclusive: Boolean) {
            if (inclusive) {
                lock.readLock().unlock()
            } else {
                lock.writeLock().unlock()
            }
        }

        override fun contains(inclusive: Boolean): Boolean {
            return if (inclusive) {
                lock.writeHoldCount + lock.readHoldCount > 0  //存在读锁或者写锁即可
            } else {
                lock.isWriteLockedByCurrentThread    //必须是写锁才行
            }
        }
    }
}
