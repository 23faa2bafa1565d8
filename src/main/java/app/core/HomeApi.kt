/*
 * Retrofit service whose suspend call fetches the home payload, passing a fourk query flag.
 */
package app.core

import com.bilibili.model.HomeBean
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeApi {
    @GET("intl/ott/home2")
    suspend fun fetchHome(@Query("fourk") fourk: Boolean): HomeBean?
}
