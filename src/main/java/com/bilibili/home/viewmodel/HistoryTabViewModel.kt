/*
 * Loads the history tab from HistoryRepository and emits it once inside produceFlow; a null
 * response throws at !!.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.HistoryRepository
import app.core.produceFlow
import com.bilibili.model.HistoryTab

class HistoryTabViewModel(private val repository: HistoryRepository) : ViewModel() {
    fun getHistoryTab() = produceFlow<HistoryTab> {
        emit(repository.fetchHistoryTab()!!)
    }
}
