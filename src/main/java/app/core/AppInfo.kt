package app.core

/**
 * The app's build facts and this install's ids. [Foundation] builds the one instance
 * ([com.bilibili.lib.foundation.DefaultApps]); AppGlobals.config and [getInstance] hand it out.
 */
interface AppInfo {
    /** The install's id, made once and kept in Foundation's preferences. */
    fun getId(): String

    /** The device id the servers know this install by, derived from [getId]. */
    fun getBuvid(): String

    fun getVersion(): Int

    /** [getVersion] as text. */
    fun getVersionCode(): String = getVersion().toString()

    /** The key this app reports its events under. */
    val appKey: String

    /** The internal version the events carry. */
    val inVer: Int

    /** The platform the requests name ("platform" parameter). */
    val platform: String

    /** When this build was installed or updated, in seconds. */
    fun getBuildTime(): Long

    companion object {
        @JvmStatic
        fun getInstance(): AppInfo = Foundation.instance.apps
    }
}
