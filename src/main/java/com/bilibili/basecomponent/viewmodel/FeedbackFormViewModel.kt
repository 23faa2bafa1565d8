/*
 * Exposes the repository's feedback form for the given type as a Flow via produceFlow, emitting
 * one FeedbackForm.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.FeedbackRepository
import app.core.produceFlow
import com.bilibili.model.feedback.FeedbackForm
import kotlinx.coroutines.flow.Flow

class FeedbackFormViewModel(private val repository: FeedbackRepository) : ViewModel() {

    fun getFeedbackForm(type: Int): Flow<FeedbackForm> = produceFlow {
        emit(repository.getFeedbackForm(type))
    }
}
