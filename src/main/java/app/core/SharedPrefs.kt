/*
 * Each call opens the named preferences file in private mode and reads or writes one key; reads
 * return the given default when the key is absent.
 */
package app.core

import android.content.Context

/** One-call reads and writes of a value in a named SharedPreferences file. */
object SharedPrefs {
    @JvmStatic
    fun getInt(context: Context, file: String, key: String, defValue: Int): Int =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue)

    /**
     * apply() updates memory at once and writes to disk in the background, so the call returns
     * before the value is stored.
     */
    @JvmStatic
    fun putInt(context: Context, file: String, key: String, value: Int) =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply()

    @JvmStatic
    fun getString(context: Context, file: String, key: String, defValue: String?): String? =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue)

    @JvmStatic
    fun getBoolean(context: Context, file: String, key: String, defValue: Boolean): Boolean =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue)

    /**
     * A null value removes the key, as SharedPreferences.Editor defines.
     */
    @JvmStatic
    fun putString(context: Context, file: String, key: String, value: String?) =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}
