/*
 * Hands out SharedPreferences by name, caching each one as a weak reference, so callers that ask
 * for the same name share one instance while it is still reachable. The default name is the
 * package name plus "_preferences", and the public static entry points pass the application
 * context.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

object PreferenceProvider {
    /**
     * Cleared references are never removed from the map; the entry is simply replaced the next
     * time that name is asked for.
     */
    private val instances = mutableMapOf<String, WeakReference<PreferencesHolder>>()

    /**
     * 获取指定名称的 preferences，已创建且仍被引用的实例会被复用。
     */
    @Synchronized
    fun getPreferences(context: Context, name: String): SharedPreferences {
        // Synchronized, so two threads cannot each build a holder for the same name; the first
        // caller's context builds it.
        var preferences = instances[name]?.get()
        if (preferences == null) {
            preferences = PreferencesHolder(context, name)
            instances[name] = WeakReference(preferences)
        }
        return preferences
    }

    fun getPreferencesName(context: Context): String {
        return context.packageName + "_preferences"
    }

    @JvmStatic
    fun getDefaultPreferences(context: Context): SharedPreferences {
        return getPreferencesFor(context, getPreferencesName(context))
    }

    /**
     * @param context the context of preferences creation
     * @param name    the expected name of a shared preferences
     * @return a shared preferences
     */
    @JvmStatic
    fun getPreferencesFor(context: Context, name: String): SharedPreferences {
        // Switching to the application context means the holder is not built from whatever
        // short-lived context the caller passed.
        return getPreferences(context.applicationContext, name)
    }
}
