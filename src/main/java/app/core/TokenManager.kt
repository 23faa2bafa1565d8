/*
 * Holds the login token in memory and keeps a JSON copy in preferences. When the object is first
 * used, the init block reads the stored JSON into a TokenInfo. Every assignment to tokenInfo, that
 * one included, writes the encoded value back.
 */
package app.core

import com.bilibili.model.login.TokenInfo
import com.priletix.framework.base.BiliContext

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * 登录Token辅助存取
 */
object TokenManager {

    var accessKey: String? = null

    /**
     *  登录token，赋值时同时存储
     */
    private var tokenInfo: TokenInfo? = null
        set(value) {
            // Writes before updating the field. A null value is encoded too, so signing out stores
            // JSON null rather than removing the key.
            BiliPreferenceHelper.putString(
                BiliContext.getApplication(),
                "bili_main_settings_preferences",
                "pref_key_access_key",
                Json.encodeToString(value)
            )
            field = value
        }

    /**
     * 判断当前是否有accessKey参与请求
     */
    fun hasValidToken(): Boolean = tokenInfo != null && tokenInfo?.access_token?.isNotEmpty() == true

    private var pendingFlag: Boolean = false

    private var loggedInFlag: Boolean = false

    init {
        // A stored value that is not a JSON object, such as null, makes JSONObject throw. The
        // error is caught, so tokenInfo stays null. Missing fields take the opt defaults.
        try {
            JSONObject(
                BiliPreferenceHelper.getString(
                    BiliContext.getApplication(),
                    "bili_main_settings_preferences",
                    "pref_key_access_key",
                    ""
                )
            ).apply {
                val token = TokenInfo(
                    optLong("mid"), optString("access_token"), optString("refresh_token"),
                    optLong("expires_in")
                )
                tokenInfo = token
            }
        } catch (e: Exception) {
            // 读取失败时忽略
        }
    }

    fun getTokenInfo(): TokenInfo? = tokenInfo

    /** Stores the token (null signs out). */
    fun saveToken(info: TokenInfo?) {
        tokenInfo = info
    }

    fun setPendingFlag(flag: Boolean) {
        pendingFlag = flag
    }

    fun setLoggedInFlag(flag: Boolean) {
        loggedInFlag = flag
    }

    fun isAccessKeyChanged(accessKey: String?): Boolean {
        // A null argument counts as changed whenever the held token has an access token.
        return accessKey != this.tokenInfo?.access_token
    }

    fun getAccessToken(): String {
        return this.tokenInfo?.access_token ?: ""
    }
}
