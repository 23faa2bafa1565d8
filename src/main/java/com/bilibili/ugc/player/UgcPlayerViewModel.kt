/*
 * Turns one fetch of a video's view data by aid into a flow that emits that single result.
 */
package com.bilibili.ugc.player

import androidx.lifecycle.ViewModel
import app.core.Flow
import app.core.UgcApiClient
import app.core.produceFlow
import com.bilibili.model.ugc.UgcView

class UgcPlayerViewModel(private val repository: UgcApiClient) : ViewModel() {
    suspend fun getUgcView(aid: String): Flow<UgcView> = produceFlow {
        // A null fetch result throws here instead of being emitted.
        emit(repository.fetchView(aid)!!)
    }
}
