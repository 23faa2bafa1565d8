/*
 * Exposes the Application, the apps and config records, the session store and the shared
 * preferences held by Foundation.instance as static members that Java can call. Each getter reads
 * Foundation.instance on every call and keeps no copy of its own.
 */
package app.core

import android.app.Application
import android.content.SharedPreferences

// Shortcuts to the parts held by the shared Foundation instance.
object AppGlobals {

    @JvmStatic
    fun getApplication(): Application {
        return Foundation.instance.application
    }

    @JvmStatic
    val config: AppInfo
        get() {
            // Reads the apps part of the shared instance and types it as AppInfo.
            return Foundation.instance.apps
        }

    @JvmStatic
    val appInfo: Foundation.Config
        get() {
            // Reads the config part of the shared instance and types it as Foundation.Config.
            return Foundation.instance.config
        }

    @JvmStatic
    val store: Countable
        get() {
            return Foundation.instance.sessionStore
        }

    @JvmStatic
    val sharedPreferences: SharedPreferences
        get() {
            return Foundation.instance.preferences
        }
}
