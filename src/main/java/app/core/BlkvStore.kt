/*
 * Implements SharedPreferences over a KeyValueSource. Getters cast the stored value to the
 * requested type and return the default when the key holds nothing. Each Editor collects its puts,
 * removes and clear flag under a lock. commit takes a snapshot of these, hands it to source.edit,
 * and then notifies listeners and onCommitted of the keys the source reports as changed. apply
 * goes through the same commit.
 */
package app.core

import android.content.SharedPreferences
import android.os.Looper
import java.util.WeakHashMap

/**
 * SharedPreferences over a [KeyValueSource]. An editor's changes are written together on
 * commit or apply (both write at once: the store is mapped memory), then the listeners hear of
 * each changed key on the main thread, and of null first after a clear. A store shared by
 * several processes hands the changed keys to [onCommitted] (which tells the other processes),
 * and hears theirs through [onRemoteChanged].
 */
class BlkvStore(
    private val source: KeyValueSource,
    private val onCommitted: ((List<String>) -> Unit)? = null
) : SharedPreferences {
    /**
     * Listeners are weak keys. A listener that nothing else references can be collected and then
     * stops hearing changes.
     */
    private val listeners = WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Any>()

    override fun getAll(): Map<String, *> = source.getAll()

    /**
     * A null key throws at the !!. A value stored under another type throws ClassCastException
     * from the cast.
     */
    override fun getString(key: String?, defValue: String?): String? =
        (source[key!!] as String?) ?: defValue

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? =
        (source[key!!] as Set<String>?) ?: defValues

    override fun getInt(key: String?, defValue: Int): Int = (source[key!!] as Int?) ?: defValue

    override fun getLong(key: String?, defValue: Long): Long = (source[key!!] as Long?) ?: defValue

    override fun getFloat(key: String?, defValue: Float): Float =
        (source[key!!] as Float?) ?: defValue

    override fun getBoolean(key: String?, defValue: Boolean): Boolean =
        (source[key!!] as Boolean?) ?: defValue

    override fun contains(key: String?): Boolean = source.contains(key!!)

    override fun edit(): SharedPreferences.Editor = Editor()

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        synchronized(listeners) { listeners[listener] = Unit }
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /** Another process changed [keys] in this store's file. */
    fun onRemoteChanged(keys: List<String>) = notifyChanged(false, keys)

    private fun notifyChanged(cleared: Boolean, keys: List<String>) {
        // The listeners are copied under the lock, so callbacks run without it and may register or
        // unregister listeners.
        val targets = synchronized(listeners) { listeners.keys.toList() }
        // Nothing is sent when there are no listeners, or when no key changed and there was no
        // clear. A clear with no changed keys still sends the single null.
        if (targets.isEmpty() || (!cleared && keys.isEmpty())) return
        val notify = Runnable {
            targets.forEach { listener ->
                if (cleared) listener.onSharedPreferenceChanged(this, null)
                keys.forEach { listener.onSharedPreferenceChanged(this, it) }
            }
        }
        // Off the main thread, the callbacks are posted through HandlerThreads' handler 0.
        if (Looper.myLooper() == Looper.getMainLooper()) notify.run()
        else HandlerThreads.getHandler(0).post(notify)
    }

    private inner class Editor : SharedPreferences.Editor {
        private val changes = LinkedHashMap<String, Any?>()
        private var clear = false

        /**
         * A later put of the same key replaces the earlier one. Storing null is how remove marks a
         * key.
         */
        private fun put(key: String?, value: Any?) = apply {
            synchronized(changes) { changes[key!!] = value }
        }

        override fun putString(key: String?, value: String?) = put(key, value)

        /**
         * Copying the set means later changes to the caller's set do not alter the buffered value.
         */
        override fun putStringSet(key: String?, values: Set<String>?) =
            put(key, values?.let { HashSet(it) })

        override fun putInt(key: String?, value: Int) = put(key, value)

        override fun putLong(key: String?, value: Long) = put(key, value)

        override fun putFloat(key: String?, value: Float) = put(key, value)

        override fun putBoolean(key: String?, value: Boolean) = put(key, value)

        override fun remove(key: String?) = put(key, null)

        /**
         * clear only raises a flag. It goes to source.edit together with this editor's other
         * changes.
         */
        override fun clear() = apply { synchronized(changes) { clear = true } }

        override fun commit(): Boolean {
            // The snapshot and the reset happen under one lock, so this editor starts empty for
            // its next round of edits.
            val (edits, cleared) = synchronized(changes) {
                (LinkedHashMap(changes) to clear).also {
                    changes.clear()
                    clear = false
                }
            }
            // An exception from the source is logged and commit returns false. No listener or
            // onCommitted call is made in that case.
            val changed = try {
                source.edit(edits, cleared)
            } catch (e: Exception) {
                tv.danmaku.android.log.BLog.e("BLKV", e, "commit failed")
                return false
            }
            notifyChanged(cleared, changed)
            // onCommitted receives only the keys the source reported, and is skipped when that
            // list is empty.
            if (changed.isNotEmpty()) onCommitted?.invoke(changed)
            return true
        }

        override fun apply() {
            commit()
        }
    }
}
