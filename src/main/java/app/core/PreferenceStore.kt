/*
 * Declares typed get and put access to settings, observers registered per key, play-config updates
 * and a library-only scope binding. The companion reads one SharedPreferences value whose getter
 * is picked by a Class token.
 */
package app.core

import android.content.SharedPreferences
import androidx.annotation.RestrictTo
import com.bilibili.player.resource.PlayConfig
import com.bilibili.player.service.Scope

interface PreferenceStore : CapabilityProvider {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getFloat(key: String, defaultValue: Float): Float
    fun getInt(key: String, defaultValue: Int): Int
    fun getString(key: String, defaultValue: String): String
    /**
     * One call registers an observer for any number of keys, while removal takes only the
     * observer.
     */
    fun addKeyObserver(observer: KeyListener, vararg keys: String)
    fun removeKeyObserver(observer: KeyListener)
    fun putBoolean(key: String, value: Boolean)
    fun putFloat(key: String, value: Float)
    fun putInt(key: String, value: Int)
    fun putString(key: String, value: String)
    fun getPreferenceSource(): PreferenceSource
    fun updatePlayConfig(playConfig: PlayConfig?, force: Boolean = false)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun bindScope(scope: Scope)

    companion object PreferenceReader {

        // Returns the stored value or defaultValue, and returns null for any type other than Int,
        // Long, Float, Boolean or String. For example, type Int::class.java with default 0 calls
        // getInt(key, 0). defaultValue must match type, or the cast throws ClassCastException.
        fun <T> getPreference(
            preferences: SharedPreferences,
            key: String,
            type: Class<T>,
            defaultValue: Any
        ): Any? {
            return when {
                // Int::class.java is the primitive int class, so a boxed Integer class token falls
                // through to the else branch and gives null.
                type == Int::class.java -> preferences.getInt(key, defaultValue as Int)
                type == Long::class.java -> preferences.getLong(key, defaultValue as Long)
                type == Float::class.java -> preferences.getFloat(key, defaultValue as Float)
                type == Boolean::class.java -> preferences.getBoolean(
                    key, defaultValue as Boolean
                )

                type == String::class.java -> preferences.getString(key, defaultValue as String)
                else -> null
            }
        }

    }
}
