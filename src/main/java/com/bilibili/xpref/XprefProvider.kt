package com.bilibili.xpref

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * Shares the app's SharedPreferences with its other processes, at
 * content://<package>.provider.xpref/<preferences name> (the URI XprefUris builds).
 * query gives the rows (key, value) of all entries, or of the keys in selectionArgs; insert and
 * update write the given values; delete removes the keys in selectionArgs, or everything.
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
            if (all.containsKey(key)) cursor.addRow(arrayOf(key, all[key]))
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        update(uri, values, null, null)
        return uri
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int {
        if (values == null) return 0
        val editor = prefs(uri).edit()
        for (key in values.keySet()) {
            when (val value = values.get(key)) {
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.apply()
        return values.size()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val prefs = prefs(uri)
        val keys = selectionArgs?.filter { prefs.contains(it) } ?: prefs.all.keys.toList()
        val editor = prefs.edit()
        if (selectionArgs == null) editor.clear() else keys.forEach { editor.remove(it) }
        editor.apply()
        return keys.size
    }

    companion object {
        private const val COLUMN_KEY = "key"
        private const val COLUMN_VALUE = "value"
    }
}
