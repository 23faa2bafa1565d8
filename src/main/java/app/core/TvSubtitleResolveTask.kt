/*
 * Resolves a subtitle synchronously inside execute, choosing the episode request or the video
 * request from the params' submit URL and reporting the outcome through the dispatch callbacks.
 * cancel aborts whichever call is held and clears it. A fetched subtitle is stamped with the id
 * that was used, and getMediaResource returns it afterwards.
 */
package app.core

import com.bilibili.model.TVSubtitle
import retrofit2.Call

/**
 * Loads a subtitle by epid when it is positive, otherwise by avid, and keeps the result for
 * getMediaResource.
 */
class TvSubtitleResolveTask(val mParams: Video.PlayableParams, val mUserPrefer: String): MediaResolveTask<TVSubtitle, String>() {
    private var subtitle: TVSubtitle? = null
    private var episodeCall: Call<TVSubtitle>? = null
    private var videoCall: Call<TVSubtitle>? = null
    private var errorMessage:String = "no error"
    private val pgcClient = TvSubtitleRequest()
    private val api = UgcApiClient()

    /**
     * Both calls are cancelled and dropped, since only one of them is set by a given execute.
     */
    override fun cancel() {
        episodeCall?.cancel()
        episodeCall = null
        videoCall?.cancel()
        videoCall = null
    }

    override fun execute() {
        onPrepare()
        try {
            val submitUrl = mParams.submitUrl
            // A missing submitUrl or missing ids become "0"; an avid of "0" still reaches the
            // video branch, so with no epid the request goes out with aid "0".
            val aid = submitUrl?.avid ?: "0"
            var id = submitUrl?.epid ?: "0"
            when {

                // toLong throws NumberFormatException for a non-numeric epid, which the catch
                // below reports as failure.
                id.isNotEmpty() && id.toLong() > 0 -> {
                    episodeCall = pgcClient.request(id, mUserPrefer)
                    val result = episodeCall?.execute()?.body()
                    if (result != null) result.let {
                        subtitle = it
                        it.videoId = id
                        dispatchTaskSucceed()
                        return
                    }
                    // A subtitle kept from an earlier execute on this instance still counts as
                    // success when this response body is null.
                    if(subtitle != null) {
                        dispatchTaskSucceed()
                        return
                    }
                    dispatchTaskFailed()

                }

                aid.isNotEmpty() -> {
                    videoCall = api.fetchSubtitle(aid, mUserPrefer)
                    val result = videoCall?.execute()?.body()
                    when {

                        result != null -> result.let {
                            subtitle = it
                            it.videoId = aid
                            dispatchTaskSucceed()
                            return
                        }

                        subtitle != null -> {
                            dispatchTaskSucceed()
                            return
                        }

                        else -> dispatchTaskFailed()

                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from building, running or reading a call ends as failure; errorMessage
            // is not updated here.
            dispatchTaskFailed()
        }
    }

    override fun getTaskName() = "TvSubtitleResolveTask"

    override fun getResolveError(): String = errorMessage

    override fun getMediaResource(): TVSubtitle? = subtitle

}
