/*
 * Keeps a host selection as an integer 0, 1 or 2. It is loaded from preferences when the object is
 * first used, and every change is written back before the in-memory value is updated. switchHost
 * cycles 0 to 1 to 2 to 0, and getHostText maps the value to a label.
 */
package com.bilibili.api.base

import app.core.BiliPreferenceHelper
import com.priletix.framework.base.BiliContext

object HostHelper {
    const val RELEASE = "RELEASE"
    const val PRE = "PRE"
    const val UAT = "UAT"
    private const val PREF_KEY_HOST_TYPE = "pref_key_host_type"
    private var curHost = 0

    /**
     * Reads the stored value with default 0 and passes it through setCurHost, which writes the
     * same value straight back to preferences.
     */
    init {
        setCurHost(
            BiliPreferenceHelper.getInt(
                BiliContext.getApplication(),
                "bili_main_settings_preferences",
                PREF_KEY_HOST_TYPE,
                0
            )
        )
    }

    fun setCurHost(value: Int) {
        BiliPreferenceHelper.putInt(
            BiliContext.getApplication(),
            "bili_main_settings_preferences",
            PREF_KEY_HOST_TYPE,
            value
        )
        curHost = value
    }

    fun switchHost() {
        // A value outside 0..2 matches no branch, so switching leaves it unchanged.
        when (curHost) {
            0 -> setCurHost(1)
            1 -> setCurHost(2)
            2 -> setCurHost(0)
        }
    }

    fun getCurHost(): Int {
        return this.curHost
    }

    fun getHostText(): String {
        // Unknown values fall back to RELEASE; for example, 5 gives RELEASE.
        return when (curHost) {
            0 -> RELEASE
            1 -> PRE
            2 -> UAT
            else -> RELEASE
        }
    }
}
