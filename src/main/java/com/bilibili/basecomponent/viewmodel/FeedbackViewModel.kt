/*
 * Sends the given FeedbackParams through the repository and exposes the Empty reply as a Flow via
 * produceFlow.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.FeedbackRepository
import app.core.produceFlow
import com.bilibili.api.base.Empty
import com.bilibili.body.FeedbackParams
import kotlinx.coroutines.flow.Flow

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    fun sendFeedback(params: FeedbackParams): Flow<Empty> = produceFlow {
        emit(repository.sendFeedback(params))
    }
}
