package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.login.CountryCode

/** The phone country codes offered by the SMS login. */
class CountryCodeRepository {

    suspend fun fetchCountryCode(): CountryCode? = apiService.loginApi.getCountryCode()
}
