/*
 * Declares the Retrofit endpoints of a TV passport login: email, SMS and third-party sign-in, QR
 * code login, auth key fetch and logout. Form posts send url-encoded fields. GET calls pass a
 * query parameter or none.
 */
package app.core

import com.bilibili.model.login.AuthKey
import com.bilibili.model.login.CaptchaKey
import com.bilibili.model.login.QrCodeUrl
import com.bilibili.model.login.ThirdToken
import com.bilibili.model.login.Token

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Non-suspend methods return a Call wrapper. Suspend methods return the decoded body directly
 * and throw on failure.
 */
interface LoginService {
    @POST("x/intl/passport-login/tv/oauth2/logout")
    @FormUrlEncoded
    fun logout(@Field("mid") mid: String?, @Field("access_key") accessKey: String?, @Field("refresh_token") refreshToken: String?): Call<String>

    @POST("x/intl/passport-login/tv/login/sns")
    @FormUrlEncoded
    suspend fun loginWithSns(@Field("app_id") appId: String?, @Field("sns_type") snsType: String?, @Field("code") code: String?): ThirdToken

    @POST("x/intl/passport-login/tv/login/email/password")
    @FormUrlEncoded
    fun loginWithEmail(@Field("username") username: String?, @Field("password") password: String?): Call<Token>

    @POST("x/intl/passport-login/tv/sms/send")
    @FormUrlEncoded
    fun sendSmsCode(@Field("cid") cid: String?, @Field("tel") tel: String?): Call<CaptchaKey>

    /**
     * The ticket is a non-null query parameter, unlike the nullable form fields of the other
     * endpoints.
     */
    @GET("x/intl/passport-login/qrcode/auth/fetch")
    suspend fun fetchQrLogin(@Query("ticket") ticket: String): Token

    /**
     * Takes the same cid and tel fields as sendSmsCode, plus captcha_key and the code.
     */
    @POST("x/intl/passport-login/tv/login/sms")
    @FormUrlEncoded
    fun loginWithSms(@Field("cid") cid: String?, @Field("tel") tel: String?, @Field("captcha_key") captchaKey: String?, @Field("code") code: String?): Call<Token>

    @GET("x/intl/passport-login/tv/key")
    suspend fun fetchAuthKey(): AuthKey

    @GET("x/intl/passport-login/qrcode/auth/url")
    suspend fun fetchQrCodeUrl(): QrCodeUrl
}
