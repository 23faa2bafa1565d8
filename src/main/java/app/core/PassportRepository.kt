package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.login.AuthKey
import com.bilibili.model.login.CaptchaKey
import com.bilibili.model.login.QrCodeUrl
import com.bilibili.model.login.ThirdToken
import com.bilibili.model.login.Token
import retrofit2.Call

/**
 * Thin wrapper over passportApi. The suspend functions return the parsed result, and the others
 * hand back a Call.
 */
class PassportRepository {

    suspend fun fetchAuthKey(): AuthKey {
        return apiService.passportApi.fetchAuthKey()
    }

    suspend fun fetchQrCodeUrl(): QrCodeUrl {
        return apiService.passportApi.fetchQrCodeUrl()
    }

    suspend fun fetchToken(ticket: String): Token {
        return apiService.passportApi.fetchQrLogin(ticket)
    }

    /**
     * 密码登录
     *
     * @param username 登录名称
     * @param password 登录密码
     */
    fun loginWithPassword(
        username: String?,
        password: String?,
    ): Call<Token> {
        // Null username or password is passed through unchanged; nothing is checked here.
        return apiService.passportApi.loginWithEmail(username, password)
    }

    /**
     * 验证码登录
     *
     * @param cid        国际电话区号（如：“86”）
     * @param tel        手机号,没有区号
     * @param captchaKey 验证码
     * @param code       通过获取检查手机状态返回的code值
     */
    fun loginWithCaptcha(
        cid: String?,
        tel: String?,
        captchaKey: String?,
        code: String?,
    ): Call<Token> {
        // cid carries the country code separately, because tel has none.
        return apiService.passportApi.loginWithSms(cid, tel, captchaKey, code)
    }

    /**
     * 退出登录 (logout)
     *
     * @param mid            用户mid
     * @param accessKey      access_key
     * @param refreshToken   refresh_token
     */
    fun logout(mid: String?, accessKey: String?, refreshToken: String?): Call<String> {
        // Unlike the login calls, the result type is String rather than Token.
        return apiService.passportApi.logout(mid, accessKey, refreshToken)
    }

    /**
     * 验证手机号, 获取验证码用的key
     *
     * @param cid 国际电话区号（如：“86”）
     * @param tel 手机号,没有区号
     */
    fun fetchCaptchaKey(cid: String, tel: String?): Call<CaptchaKey> =
        apiService.passportApi.sendSmsCode(cid, tel)

    suspend fun fetchThirdToken(appId: String?, snsType: String?, code: String?): ThirdToken {
        return apiService.passportApi.loginWithSns(appId, snsType, code)
    }


}
