/*
 * Reads one IP-setting preference lazily and caches whether it holds a value other than "-1", so
 * later calls skip the preference read.
 */
package app.core

import com.priletix.framework.base.BiliContext

object IpSettingCache {
    private var cachedIpFlag: Boolean? = null  // 避免反复读取偏好设置

    fun isIpSettingEnabled(): Boolean {
        // Once the flag is set it is never refreshed, so preference changes after the first call
        // are not seen.
        if (cachedIpFlag == null) {
            val value = BiliPreferenceHelper.getString(
                BiliContext.getApplication(),
                "bili_main_settings_preferences",
                "PREF_KEY_SETTING_IP",
                "-1"
            )
            // Any stored string other than "-1" counts as enabled, including an empty string.
            cachedIpFlag = value != "-1"
        }
        return cachedIpFlag!!
    }
}
