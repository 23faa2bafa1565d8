package com.priletix.framework.basecomponet.ui.util

import android.annotation.SuppressLint

/**
 * True on Xiaomi's MIUI, which names its UI version in the system property
 * "ro.miui.ui.version.name". Read once.
 */
fun isMiui(): Boolean = miui

private val miui: Boolean by lazy { !systemProperty("ro.miui.ui.version.name").isNullOrEmpty() }

@SuppressLint("PrivateApi")
private fun systemProperty(key: String): String? = try {
    Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
        .invoke(null, key) as String?
} catch (e: Exception) {
    null
}
