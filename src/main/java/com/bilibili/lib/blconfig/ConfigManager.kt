package com.bilibili.lib.blconfig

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
        fun ab(): AbSwitches = AbSwitches
    }

    /** AB switches by key. No config host serves switches here, so a lookup gives the caller's default. */
    object AbSwitches {
        fun getValue(key: String, default: Boolean?): Boolean? = default
    }
}
