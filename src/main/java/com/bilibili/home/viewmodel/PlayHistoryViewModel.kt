/*
 * Exposes the repository's play-history fetch as a cold flow that fetches again on each
 * collection.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.HistoryRepository
import com.bilibili.model.PlayHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PlayHistoryViewModel(private val repository: HistoryRepository) : ViewModel() {

    fun getPlayHistory(
        history_type: String? = "",
        sub_type: String? = "",
        cursor: Long? = 0,
        ps: String? = "20"
    ): Flow<PlayHistory> = flow {
        // A null result throws a NullPointerException to the collector instead of emitting.
        emit(repository.fetchPlayHistory(history_type, sub_type, cursor, ps)!!)
    }

}
