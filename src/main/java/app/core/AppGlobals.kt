package app.core

import android.app.Application
import android.content.SharedPreferences

// Shortcuts to the parts held by the shared Foundation instance.

fun getApplication(): Application {
    return Foundation.instance.application
}

/**
 * Names and types cross over: config returns AppInfo, and appInfo returns Foundation.Config.
 */
val config: AppInfo
    get() {
        return Foundation.instance.apps
    }
val appInfo: Foundation.Config
    get() {
        return Foundation.instance.config
    }
/**
 * Each getter reads Foundation.instance again instead of caching it.
 */
val store: Countable
    get() {
        return Foundation.instance.sessionStore
    }
val sharedPreferences: SharedPreferences
    get() {
        return Foundation.instance.preferences
    }
