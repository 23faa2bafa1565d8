/*
 * A Retrofit service for the search square, keyword search with paging and a query id, and
 * suggestions. Each call is a suspend function that returns a nullable model.
 */
package app.core

import com.bilibili.model.SearchEntry
import com.bilibili.model.SearchResult
import com.bilibili.model.SearchSuggestion
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {

    @GET("intl/ott/search/search_square")
    suspend fun searchSquare(
        @Query("fourk") fourk: Boolean
    ): SearchEntry?
    @GET("intl/ott/search")
    suspend fun search(
        @Query("keyword") keyword: String?,
        @Query("page_num") page_num: String?,
        @Query("page_size") page_size: String?,
        @Query("qid") qid: String?,
        @Query("fourk") fourk: Boolean,
    ): SearchResult?
    @GET("intl/ott/search/search_suggest")
    suspend fun searchSuggest(
        @Query("keyword") keyword: String?,
    ): SearchSuggestion?
}
