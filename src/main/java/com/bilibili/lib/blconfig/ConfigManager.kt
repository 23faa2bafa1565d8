package com.bilibili.lib.blconfig

import app.core.KeyValueStore2
import okhttp3.OkHttpClient

/**
 * The app's remote config and AB values. [init] gives it the config host (null: none, so only
 * imported values and the callers' defaults apply), the install's id, the app version and the
 * HTTP client to fetch with.
 */
class ConfigManager private constructor(
    val host: String?,
    val idProvider: () -> String,
    val versionProvider: () -> String,
    val clientProvider: () -> OkHttpClient
) {
    companion object {
        @Volatile
        var instance: ConfigManager? = null
            private set

        @JvmStatic
        fun init(
            host: String?,
            idProvider: () -> String,
            versionProvider: () -> String,
            clientProvider: () -> OkHttpClient
        ) {
            instance = ConfigManager(host, idProvider, versionProvider, clientProvider)
        }

        /** The AB switches. */
        @JvmStatic
        fun ab(): KeyValueStore2<Boolean> = abStore

        /** The config values (strings). */
        @JvmStatic
        fun config(): KeyValueStore2<String> = configStore

        private val abStore = DefaultsStore<Boolean>("ab")
        private val configStore = DefaultsStore<String>("config")
    }

    /** Values by key. No config host serves values here, so a lookup gives the caller's default. */
    private class DefaultsStore<T>(private val name: String) : KeyValueStore2<T> {
        override fun getValue(key: String, defVal: T?): T? = defVal
        override fun getName() = name
        override fun setVersion(ver: String?) {} // no host, so no config version to follow
    }
}
