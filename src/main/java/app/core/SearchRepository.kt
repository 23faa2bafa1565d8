package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.SearchEntry
import com.bilibili.model.SearchResult
import com.bilibili.model.SearchSuggestion

class SearchRepository {

    /**
     * 获取搜索资讯
     * @param fourk 是否高清
     */
    suspend fun getSearchEntry(fourk: Boolean): SearchEntry {
        // Calls pass straight to searchApi; any exception propagates to the caller.
        return apiService.searchApi.searchSquare(fourk)!!
    }

    /**
     * 搜索关键词提示
     * @param keyword 关键词
     */
    suspend fun getSearchSuggestion(keyword: String?): SearchSuggestion {
        return apiService.searchApi.searchSuggest(keyword)!!
    }

    /**
     * 搜索结果
     * @param keyword 关键词
     * @param page_num 页码
     * @param page_size 页容量
     * @param qid 请求ID
     * @param fourk 是否高清
     */
    suspend fun getSearchResults(
        keyword: String?,
        page_num: String?,
        page_size: String?,
        qid: String?,
        fourk: Boolean
    ): SearchResult {
        // Arguments are passed in the same order, and page values stay strings.
        return apiService.searchApi.search(keyword, page_num, page_size, qid, fourk)!!
    }
}
