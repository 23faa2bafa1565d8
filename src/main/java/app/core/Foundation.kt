package app.core

import android.app.Application
import android.content.SharedPreferences

import com.bilibili.lib.foundation.DefaultApps
import tv.danmaku.android.log.BLog
import java.util.UUID

/**
 * Foundation.
 *
 */
class Foundation private constructor(
        val application: Application,
        val preferences: SharedPreferences,
        val config: Config
) {

    /**
     * Built once from config.version when the instance is constructed.
     */
    val apps: AppInfo = DefaultApps(config.version)

    val sessionStore: Countable = DefaultSessionStore()

    /**
     * Only the main process, whose name equals the package name, writes a fresh session id; other
     * processes keep the stored one.
     */
    init {
        // 只允许在主进程更新session id
        val procName = application.processName
        val shouldUpdateSession = procName == application.packageName
        if (shouldUpdateSession) {
            preferences.edit().putString(KEY_SESSION_ID, DefaultApps.newSessionId()).apply()
        }
    }


    open class Config(val version: Int) {
        /**
         * This run's session id: the one the main process wrote at init. A process that finds none
         * yet makes and stores one.
         */
        open val sessionId: String
            get() {
                val preferences = instance.preferences
                return preferences.getString(KEY_SESSION_ID, null)
                    ?: DefaultApps.newSessionId().also {
                        preferences.edit().putString(KEY_SESSION_ID, it).apply()
                    }
            }

        /** A fresh id on every read: one per log record. */
        open val logId: String
            get() = UUID.randomUUID().toString()

        /** A fresh id on every read: one per request. */
        open val requestId: String
            get() = UUID.randomUUID().toString()

        /** A fresh id on every read: one per trace. */
        open val traceId: String
            get() = UUID.randomUUID().toString()

        /**
         * By default exceptions are only logged at debug level; subclasses override to handle
         * them.
         */
        open fun onException(e: Exception){
            BLog.d("Foundation.Configuration", "onException: $e")
        }

    }

    companion object {

        /**
         * The first call wins; later calls, even with another config, are ignored.
         */
        @JvmStatic
        fun init(app: Application, sp: SharedPreferences, config: Config) {
            if (current == null) {
                current = Foundation(app, sp, config)
            }
        }

        /**
         * Throws IllegalArgumentException when called before init.
         */
        @JvmStatic
        fun get(): Foundation = requireNotNull(current) { "Need Init Foundation" }

        /** Throws IllegalArgumentException when read before init, as [get] does. */
        @JvmStatic
        val instance: Foundation
            get() = get()

        private var current: Foundation? = null

        private const val KEY_SESSION_ID = "foundation:session_id"
    }
}
