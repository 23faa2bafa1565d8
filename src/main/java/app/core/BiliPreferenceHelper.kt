/*
 * Reads and writes typed preference values in named blkv stores, resolving the application's base
 * context first and opening the store anew on every call. Writes are skipped when no base context
 * is available. Reads return the stored value only when the key exists, and return the caller's
 * default otherwise or when an exception is thrown. Successful reads and failures are logged
 * through logMessage, which filters out one theme key.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.priletix.framework.base.BiliContext
import tv.danmaku.android.log.BLog

object BiliPreferenceHelper {
    /**
     * Logs under a fixed tag but skips any message containing the theme key, so reads and error
     * reports for that key leave no log line.
     */
    fun logMessage(message: String) {
        if (message.contains("theme_entries_current_key")) {
            return
        }
        BLog.i("BiliPreferenceHelper_tag", message)
    }

    @JvmStatic
    fun getPreferences(context: Context, fileName: String): SharedPreferences? {
        // An empty fileName opens the default store named by getDefaultPreferencesName; any other
        // name is opened as given, with multiprocess enabled.
        return if (TextUtils.isEmpty(fileName)) {
            BlkvOpener.openBlkv(context, getDefaultPreferencesName(context), true, 0)
        } else BlkvOpener.openBlkv(context, fileName, true, 0)
    }

    @JvmStatic
    fun putString(context: Context?, fileName: String, key: String, value: String) {
        val baseContext: Context? = getBaseAppContext(context)
        // Without a base context the write is dropped with no log and no error report; putInt and
        // putLong follow the same rule.
        if (baseContext != null) {
            BlkvOpener.openBlkv(baseContext, fileName, true, 0)?.edit()?.putString(key, value)?.apply()
        }
    }

    @JvmStatic
    fun putInt(context: Context?, fileName: String, key: String, value: Int) {
        val baseContext: Context? = getBaseAppContext(context)
        if (baseContext != null) {
            BlkvOpener.openBlkv(baseContext, fileName, true, 0)?.edit()?.putInt(key, value)?.apply()
        }
    }

    @JvmStatic
    fun putLong(context: Context?, fileName: String, key: String, value: Long) {
        val baseContext: Context? = getBaseAppContext(context)
        if (baseContext != null) {
            BlkvOpener.openBlkv(baseContext, fileName, true, 0)?.edit()?.putLong(key, value)?.apply()
        }
    }

    @JvmStatic
    fun getString(context: Context?, fileName: String, key: String, defaultValue: String): String {
        try {
            val baseContext: Context? = getBaseAppContext(context)
            // A missing context or an absent key skips straight to the default without logging,
            // e.g. getString(ctx, "f", "missing", "x") returns "x".
            val sharedPreferences = if (baseContext != null) BlkvOpener.openBlkv(baseContext, fileName, true, 0) else null
            if (sharedPreferences != null && sharedPreferences.contains(key)) {
                // A stored null string also yields defaultValue.
                val value = sharedPreferences.getString(key, defaultValue) ?: defaultValue
                logMessage("return blkv string --> $fileName / $key / $value")
                return value
            }
        } catch (e: Exception) {
            // Falls back to the default value after reporting.
            reportError("string_blkv", fileName, key, e.message.toString())
        }
        return defaultValue
    }

    @JvmStatic
    fun getInt(context: Context?, fileName: String, key: String, defaultValue: Int): Int {
        try {
            val baseContext: Context? = getBaseAppContext(context)
            val sharedPreferences = if (baseContext != null) BlkvOpener.openBlkv(baseContext, fileName, true, 0) else null
            if (sharedPreferences != null && sharedPreferences.contains(key)) {
                val value = sharedPreferences.getInt(key, defaultValue)
                logMessage("return blkv int --> $fileName / $key / $value")
                return value
            }
        } catch (e: Exception) {
            reportError("int_blkv", fileName, key, e.message.toString())
        }
        return defaultValue
    }

    @JvmStatic
    fun getLong(context: Context?, fileName: String, key: String, defaultValue: Long): Long {
        try {
            val baseContext: Context? = getBaseAppContext(context)
            val sharedPreferences = if (baseContext != null) BlkvOpener.openBlkv(baseContext, fileName, true, 0) else null
            if (sharedPreferences != null && sharedPreferences.contains(key)) {
                val value = sharedPreferences.getLong(key, defaultValue)
                logMessage("return blkv long --> $fileName / $key / $value")
                return value
            }
        } catch (e: Exception) {
            reportError("long_blkv", fileName, key, e.message.toString())
        }
        return defaultValue
    }

    @JvmStatic
    fun getBoolean(context: Context?, fileName: String, key: String, defaultValue: Boolean): Boolean {
        try {
            val baseContext: Context? = getBaseAppContext(context)
            val sharedPreferences = if (baseContext != null) BlkvOpener.openBlkv(baseContext, fileName, true, 0) else null
            if (sharedPreferences != null && sharedPreferences.contains(key)) {
                val value = sharedPreferences.getBoolean(key, defaultValue)
                logMessage("return blkv boolean --> $fileName / $key / $value")
                return value
            }
        } catch (e: Exception) {
            reportError("boolean_blkv", fileName, key, e.message.toString())
        }
        return defaultValue
    }

    @JvmStatic
    fun reportError(style: String?, fileName: String?, key: String?, msg: String?) {
        // Collects the four fields into a map and only logs it; because the text includes the key,
        // a failure on the theme key is suppressed by logMessage.
        val map: MutableMap<String?, String?> =
            mutableMapOf()
        map["style"] = style
        map["fileName"] = fileName
        map["key"] = key
        map["msg"] = msg
        logMessage("onErrorBlkvEvent --> $map")
    }

    @JvmStatic
    fun getBaseAppContext(context: Context?): Context? {
        // Takes the base context of the application registered with BiliContext; null when no
        // application or base context is available.
        return BiliContext.application()?.baseContext
    }

    @JvmStatic
    fun getDefaultPreferencesName(context: Context?): String {
        // Appends "_preferences" to the package name, e.g. "com.example.app" becomes
        // "com.example.app_preferences".
        return BiliContext.application()!!.applicationContext.packageName + "_preferences"
    }
}
