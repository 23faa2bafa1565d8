package app.core

import com.bilibili.api.base.Empty
import com.bilibili.api.base.apiService
import com.bilibili.body.FeedbackParams
import com.bilibili.model.feedback.FeedbackForm

/** Feedback forms (type 11 TV, 2 UGC, 3 OGV) and the submission of a chosen option. */
class FeedbackRepository {

    suspend fun getFeedbackForm(type: Int): FeedbackForm = apiService.feedbackApi.fetchFeedbackForm(type)

    /** The answer carries no data; an absent one reads as [Empty]. */
    suspend fun sendFeedback(params: FeedbackParams): Empty =
        apiService.feedbackApi.submitFeedback(params).body() ?: Empty()
}
