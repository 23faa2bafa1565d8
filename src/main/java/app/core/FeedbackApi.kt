package app.core

import com.bilibili.api.base.Empty
import com.bilibili.body.FeedbackParams
import com.bilibili.model.feedback.FeedbackForm
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FeedbackApi {
    /**
     * feedback_type selects which form to fetch.
     */
    @GET("intl/ott/feedback_form")
    suspend fun fetchFeedbackForm(
        @Query("feedback_type")
        feedbackType: Int
    ): FeedbackForm

    /**
     * The answer carries no data; as a Response, its absent body is not an error.
     */
    @POST("intl/ott/feedback")
    @FormUrlEncoded
    suspend fun submitFeedback(@FieldMap feedbackParams: FeedbackParams): Response<Empty>
}
