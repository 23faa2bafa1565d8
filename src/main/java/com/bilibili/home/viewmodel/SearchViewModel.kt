/*
 * Wraps the repository search call in a cold flow that emits one result per collection.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.SearchRepository
import com.bilibili.model.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SearchViewModel(private val repository: SearchRepository) : ViewModel() {
    /**
     * Paging defaults to page "0" of size "20" with an empty qid; callers must supply keyword and
     * fourk.
     */
    fun search(
        keyword: String?,
        page_num: String? = "0",
        page_size: String? = "20",
        qid: String? = "",
        fourk: Boolean
    ): Flow<SearchResult> = flow {
        emit(repository.getSearchResults(keyword, page_num, page_size, qid, fourk))
    }
}
