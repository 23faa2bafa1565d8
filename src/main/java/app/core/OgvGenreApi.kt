/*
 * A Retrofit service for genre data. fetchFilters sends ogv_type as a query parameter, and
 * fetchCards sends each map entry as one. Both calls suspend and may return null.
 */
package app.core

import com.bilibili.model.CategoryFilterCardBean
import com.bilibili.model.FilterBean
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface OgvGenreApi {
    @GET("intl/ott/genre/ogv/filters")
    suspend fun fetchFilters(
        @Query("ogv_type") ogvType: String?
    ): FilterBean?

    @GET("intl/ott/genre/ogv/cards")
    suspend fun fetchCards(@QueryMap map: Map<String, String>): CategoryFilterCardBean?
}
