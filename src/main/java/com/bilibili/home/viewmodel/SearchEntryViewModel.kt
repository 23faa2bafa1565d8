/*
 * Exposes the repository's search entry lookup as a cold flow; each collection makes one call and
 * emits its single result.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.SearchRepository
import com.bilibili.model.SearchEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SearchEntryViewModel(private val repository: SearchRepository) : ViewModel() {
    fun getSearchSquare(fourk: Boolean): Flow<SearchEntry> = flow {
        emit(repository.getSearchEntry(fourk))
    }
}
