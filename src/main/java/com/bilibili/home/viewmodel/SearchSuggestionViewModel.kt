/*
 * Turns a keyword into a one-shot cold flow of suggestions; the repository call runs only when
 * collected, once per collector.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.SearchRepository
import com.bilibili.model.SearchSuggestion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SearchSuggestionViewModel(private val repository: SearchRepository) : ViewModel() {
    fun getSearchSuggestion(keyword: String?): Flow<SearchSuggestion> = flow {
        emit(repository.getSearchSuggestion(keyword))
    }
}
