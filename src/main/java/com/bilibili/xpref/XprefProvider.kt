package com.bilibili.xpref

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.json.JSONArray

/**
 * Shares the app's SharedPreferences with its other processes, at
 * content://<package>.provider.xpref/<preferences name> (the URI XprefUris builds).
 * Values travel as text that keeps their type ([encode]/[decode]). query gives the rows
 * (key, value) of all entries, or of the keys in selectionArgs; update (and insert) writes the
 * given values, a null value removing its key; delete removes the keys in selectionArgs, or
 * everything. Each write notifies <uri>/<key> for every changed key, a clear notifies <uri>.
 */
class XprefProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    private fun prefs(uri: Uri): SharedPreferences =
        context!!.getSharedPreferences(uri.lastPathSegment!!, Context.MODE_PRIVATE)

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val all = prefs(uri).all
        val cursor = MatrixCursor(arrayOf(COLUMN_KEY, COLUMN_VALUE))
        for (key in selectionArgs?.toList() ?: all.keys) {
            if (all.containsKey(key)) cursor.addRow(arrayOf(key, encode(all[key])))
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        update(uri, values, null, null)
        return uri
    }

    @Suppress("UNCHECKED_CAST")
    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int {
        if (values == null) return 0
        val editor = prefs(uri).edit()
        for (key in values.keySet()) {
            when (val value = decode(values.getAsString(key))) {
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Set<*> -> editor.putStringSet(key, value as Set<String>)
                else -> editor.putString(key, value as String)
            }
        }
        editor.commit()
        values.keySet().forEach { notifyChanged(uri, it) }
        return values.size()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val prefs = prefs(uri)
        val keys = selectionArgs?.filter { prefs.contains(it) } ?: prefs.all.keys.toList()
        val editor = prefs.edit()
        if (selectionArgs == null) editor.clear() else keys.forEach { editor.remove(it) }
        editor.commit()
        if (selectionArgs == null) notifyChanged(uri, null) else keys.forEach { notifyChanged(uri, it) }
        return keys.size
    }

    private fun notifyChanged(uri: Uri, key: String?) {
        val changed = if (key == null) uri else uri.buildUpon().appendPath(key).build()
        context!!.contentResolver.notifyChange(changed, null)
    }

    internal companion object {
        const val COLUMN_KEY = "key"
        const val COLUMN_VALUE = "value"

        /** A value as "<type>:<text>" (b, i, l, f, s, or set with a JSON array); null stays null. */
        fun encode(value: Any?): String? = when (value) {
            null -> null
            is Boolean -> "b:$value"
            is Int -> "i:$value"
            is Long -> "l:$value"
            is Float -> "f:$value"
            is Set<*> -> "set:" + JSONArray(value).toString()
            else -> "s:$value"
        }

        fun decode(text: String?): Any? {
            if (text == null) return null
            val value = text.substringAfter(':')
            return when (text.substringBefore(':')) {
                "b" -> value.toBoolean()
                "i" -> value.toInt()
                "l" -> value.toLong()
                "f" -> value.toFloat()
                "set" -> JSONArray(value).let { array -> (0 until array.length()).mapTo(HashSet()) { array.getString(it) } }
                else -> value
            }
        }
    }
}
