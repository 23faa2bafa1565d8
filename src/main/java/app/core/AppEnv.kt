package app.core

import com.priletix.framework.base.BiliContext
import java.util.TimeZone

/**
 * The values every request carries (CommonParamsInterceptor, ClickReportParams), read from where
 * the app keeps them: the build from [AppInfo], the language setting from [LanguageUtil], the
 * account from [TokenManager], the channel from [EnvironmentManager].
 */
object AppEnv {
    /** The app's name towards the servers. */
    private const val MOBI_APP = "bstar_t_a"

    @JvmStatic
    fun getBuild(): Int = AppInfo.getInstance().getVersion()

    @JvmStatic
    fun getMobiApp(): String = MOBI_APP

    /** The language the user chose in the app, e.g. "en_US". */
    @JvmStatic
    fun getLocale(): String = LanguageUtil.getCurrentLocale(BiliContext.getApplication()).toString()

    /** The signed-in user's access token; "" when nobody is signed in. */
    @JvmStatic
    fun getAccessKey(): String = TokenManager.getAccessToken()

    /** The device's time zone id, e.g. "Asia/Singapore". */
    @JvmStatic
    fun getTimezone(): String = TimeZone.getDefault().id

    /** The distribution channel recorded for this install; "" when none was set. */
    @JvmStatic
    fun getChannel(): String = EnvironmentManager.getInstance().getStore().getChannelId()
}
