/*
 * Retrofit suspend GETs that fetch user info by an access_key query parameter and fetch a country
 * code; either response body may be null.
 */
package app.core

import com.bilibili.model.login.CountryCode
import com.bilibili.model.login.UserInfo
import retrofit2.http.GET
import retrofit2.http.Query

interface UserApi {

    @GET(value = "intl/ott/user_info")
    suspend fun getUserInfo(@Query(value = "access_key") access_key: String): UserInfo?

    @GET(value = "intl/ott/country_code")
    suspend fun getCountryCode(): CountryCode?
}
