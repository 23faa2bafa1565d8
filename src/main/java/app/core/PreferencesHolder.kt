/*
 * Implements SharedPreferences over a content provider. Each read is a query on this name's URI,
 * and XprefProvider.decode turns the stored text back into a value. An editor buffers encoded
 * changes, and commit sends a delete for a clear, then one update with the collected values.
 * Nothing is cached locally, so every get is a provider round trip. A single ContentObserver is
 * registered with the first listener and unregistered with the last, and it passes each change
 * notification to the listeners. Listeners are held weakly, so one with no other reference stops
 * hearing changes.
 */
package app.core

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri
import com.bilibili.xpref.XprefProvider
import java.util.WeakHashMap

/**
 * The preferences [name] of the app's main process, read and written from any process through
 * [XprefProvider] at XprefUris' URI. An editor's changes are written together on commit or apply;
 * listeners hear (on the main thread) of every key the provider reports changed, and of null
 * after a clear.
 */
internal class PreferencesHolder(context: Context, name: String) : SharedPreferences {
    private val resolver = context.contentResolver
    /**
     * The base URI plus the name. The observer compares its segment count against changed URIs.
     */
    private val uri: Uri = XprefUris.getXprefUri(context).buildUpon().appendPath(name).build()
    private val listeners = WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Any>()

    private val observer = object : ContentObserver(HandlerThreads.getHandler(0)) {
        override fun onChange(selfChange: Boolean, changed: Uri?) {
            // <uri>/<key> names one key; <uri> itself a clear.
            val key = if (changed != null && changed.pathSegments.size > uri.pathSegments.size) {
                changed.lastPathSegment
            } else null
            // Copying under the lock means a listener can register or unregister from its callback
            // without touching the map being iterated.
            val targets = synchronized(listeners) { listeners.keys.toList() }
            targets.forEach { it.onSharedPreferenceChanged(this@PreferencesHolder, key) }
        }
    }

    private fun read(vararg keys: String): Map<String, Any?> {
        val values = HashMap<String, Any?>()
        // The keys are passed as selection arguments to narrow the query; getAll passes none and
        // reads every entry. Column 0 holds the key and column 1 the encoded value.
        resolver.query(uri, null, null, if (keys.isEmpty()) null else arrayOf(*keys), null)?.use {
            while (it.moveToNext()) values[it.getString(0)] = XprefProvider.decode(it.getString(1))
        }
        return values
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> value(key: String?, defValue: T): T = (read(key!!)[key] as T?) ?: defValue

    override fun getAll(): Map<String, *> = read()

    override fun getString(key: String?, defValue: String?): String? = value(key, defValue)

    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? = value(key, defValues)

    override fun getInt(key: String?, defValue: Int): Int = value(key, defValue)

    override fun getLong(key: String?, defValue: Long): Long = value(key, defValue)

    override fun getFloat(key: String?, defValue: Float): Float = value(key, defValue)

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = value(key, defValue)

    /**
     * True whenever the provider returns a row for the key, even if its value decodes to null.
     */
    override fun contains(key: String?): Boolean = read(key!!).containsKey(key)

    override fun edit(): SharedPreferences.Editor = Editor()

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        synchronized(listeners) {
            // Registered only with the first listener. notifyForDescendants is true so that
            // per-key URIs below this one reach the observer.
            if (listeners.isEmpty()) resolver.registerContentObserver(uri, true, observer)
            listeners[listener] = Unit
        }
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        synchronized(listeners) {
            // The observer goes only when the removed listener was present and was the last one.
            if (listeners.remove(listener) != null && listeners.isEmpty()) {
                resolver.unregisterContentObserver(observer)
            }
        }
    }

    private inner class Editor : SharedPreferences.Editor {
        private val changes = ContentValues()
        private var clear = false

        private fun put(key: String?, value: Any?) = apply {
            // remove() stores an encoded null as the key's value, which the provider receives in
            // the update.
            synchronized(changes) { changes.put(key, XprefProvider.encode(value)) }
        }

        override fun putString(key: String?, value: String?) = put(key, value)

        override fun putStringSet(key: String?, values: Set<String>?) = put(key, values)

        override fun putInt(key: String?, value: Int) = put(key, value)

        override fun putLong(key: String?, value: Long) = put(key, value)

        override fun putFloat(key: String?, value: Float) = put(key, value)

        override fun putBoolean(key: String?, value: Boolean) = put(key, value)

        override fun remove(key: String?) = put(key, null)

        override fun clear() = apply { synchronized(changes) { clear = true } }

        override fun commit(): Boolean {
            // Changes and the clear flag are copied and reset together under the lock, so puts
            // made during the write go to the next commit.
            val (values, cleared) = synchronized(changes) {
                (ContentValues(changes) to clear).also {
                    changes.clear()
                    clear = false
                }
            }
            // The clear runs before the update, so clear() followed by a put in one editor keeps
            // the new value.
            if (cleared) resolver.delete(uri, null, null)
            if (values.size() > 0) resolver.update(uri, values, null, null)
            // Returns true whatever the provider did.
            return true
        }

        override fun apply() {
            // Runs the same provider calls as commit, synchronously on the caller's thread.
            commit()
        }
    }
}
