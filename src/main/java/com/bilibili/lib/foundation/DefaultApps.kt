package com.bilibili.lib.foundation

import app.core.AppInfo
import app.core.Foundation
import java.util.Locale
import java.util.UUID

/** [AppInfo] of this install: the ids live in Foundation's preferences, the rest in the package. */
class DefaultApps(private val version: Int) : AppInfo {

    override fun getId(): String {
        val preferences = Foundation.instance.preferences
        return preferences.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY_ID, it).apply()
        }
    }

    override fun getBuvid(): String = "XY" + getId().replace("-", "").uppercase(Locale.US)

    override fun getVersion(): Int = version

    /** The application's package name. */
    override val appKey: String
        get() = Foundation.instance.application.packageName

    /** The version code Foundation was configured with. */
    override val inVer: Int
        get() = version

    override val platform: String
        get() = "android"

    override fun getBuildTime(): Long {
        val app = Foundation.instance.application
        return app.packageManager.getPackageInfo(app.packageName, 0).lastUpdateTime / 1000
    }

    companion object {
        private const val KEY_ID = "foundation:id"

        @JvmStatic
        fun newSessionId(): String = UUID.randomUUID().toString()
    }
}
