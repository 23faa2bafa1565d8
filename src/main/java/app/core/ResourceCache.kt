/*
 * LRU cache of CacheEntry values that synchronizes every operation on itself and counts each entry
 * as size 1, so maxSize is an entry count. Entries are released when evicted, replaced by another
 * instance, removed, or found already released on lookup. removeOldest returns an entry
 * unreleased.
 */
package app.core

import android.util.LruCache

class ResourceCache<V : CacheEntry>(var maxSize: Int) {
    var cache = ResourceLru<String, V>(maxSize)

    fun put(cachedSource: V) {
        // Entries that are already released are never stored.
        if (cachedSource.isReleased()) return
        synchronized(this) {
            val old = cache[cachedSource.key]
            // Putting the same instance again does not release it.
            if (old != null && old !== cachedSource) {
                old.release()
                cache.remove(old.key)
            }
            cache.put(cachedSource.key, cachedSource)
        }
    }

    fun forEach(action: (V) -> Unit) {
        synchronized(this) {
            for (entry in cache.snapshot()) {
                action(entry.value)
            }
        }
    }

    operator fun get(key: String): V? {
        synchronized(this) {
            val cached = cache[key]
            if (cached != null && cached.isReleased()) {
                cached.release()
                cache.remove(key)
                return null
            }
            return cached
        }
    }

    val isEmpty: Boolean
        get() = synchronized(this) {
            cache.size() <= 0
        }

    fun removeOldest(): V? {
        synchronized(this) {
            if (cache.size() > 0) {
                // The snapshot runs from least to most recently used, so its first entry is the
                // oldest.
                val entry = cache.snapshot().iterator().next()
                // This removal triggers no release, because entryRemoved releases only on
                // eviction, so the caller owns the returned entry.
                cache.remove(entry.key)
                return entry.value
            }
            return null
        }
    }

    fun remove(key: String) {
        synchronized(this) {
            val remove = cache.remove(key)
            remove?.release()
        }
    }

    class ResourceLru<K, V : CacheEntry>(maxSize: Int) : LruCache<K, V>(maxSize) {
        override fun sizeOf(key: K, value: V?): Int {
            return 1
        }

        override fun entryRemoved(evicted: Boolean, key: K, oldValue: V?, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted && oldValue != null) {
                oldValue.release()
            }
        }
    }
}
