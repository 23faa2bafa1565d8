package app.core

import com.bilibili.api.base.Empty
import com.bilibili.api.base.apiService
import com.bilibili.body.FeedbackParams
import com.bilibili.model.feedback.FeedbackForm
import retrofit2.HttpException

/** Feedback forms (type 11 TV, 2 UGC, 3 OGV) and the submission of a chosen option. */
class FeedbackRepository {

    suspend fun getFeedbackForm(type: Int): FeedbackForm = apiService.feedbackApi.fetchFeedbackForm(type)

    /** The answer carries no data; an absent one reads as [Empty], an error status throws [HttpException]. */
    suspend fun sendFeedback(params: FeedbackParams): Empty =
        apiService.feedbackApi.submitFeedback(params).also { if (!it.isSuccessful) throw HttpException(it) }.body() ?: Empty()
}
