/*
 * Lazily reads the debug-translate preference flag and caches it.
 */
package app.core

import com.priletix.framework.base.BiliContext

object TranslateSettings {
    /**
     * Null means the flag has not been read yet. Assigning a value directly overrides the stored
     * preference until it is reset to null.
     */
    @JvmField
    var debugTranslateCache: Boolean? = null

    /**
     * 判断译名调试开关是否开启（默认关闭），结果会被缓存。
     */
    fun isDebugTranslate(): Boolean {
        if (debugTranslateCache == null) {
            // Requires the application context to be present, otherwise the !! throws.
            debugTranslateCache = SharedPrefs.getBoolean(
                BiliContext.application()!!,
                "bili_main_settings_preferences",
                "PREF_KEY_DEBUG_TRANSLATE",
                false,
            )
        }
        return debugTranslateCache!!
    }
}
