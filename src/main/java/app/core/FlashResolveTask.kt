/*
 * Resolves a media resource for a playable item synchronously in execute. It uses a resolver chain
 * of a default interceptor, one retry and a flash interceptor given the optional flash JSON. On
 * success the resource is wrapped by the media cache manager and success is dispatched. A null
 * result or an exception dispatches failure, and an exception also records an error with a reload
 * action. Callers read the outcome through getMediaResource and getResolveError.
 */
package app.core

import android.content.Context
import com.bilibili.player.cache.IMediaCacheManager
import com.bilibili.player.resolve.AbsMediaResourceResolveTask
import com.bilibili.player.resolve.interceptor.FlashMediaResourceResolveInterceptor

class FlashResolveTask(val context: Context, val playableParams: Video.PlayableParams, val flashJson: String?) :
    AbsMediaResourceResolveTask() {
    private var resource: PreloadEntry? = null
    private var error: AbsMediaResourceResolveTask.ErrorInfo? = null
    private var reader: AbsMediaResourceResolveTask.ResolveParams? = null
    override fun getTaskName(): String = "MediaResourceResolveTask"

    override fun execute() {
        onPrepare()
        try {
            val mediaResource = createResolver().resolve(context, playableParams.resolveParams, playableParams.resolveExtra)
            if (mediaResource != null) {
                // Uses the history position from the params given to onResolve, or 0 if onResolve
                // was not called first.
                mediaResource.resourceType = reader?.getHistoryPosition() ?: 0
                resource = IMediaCacheManager.Factory.getManager().createMediaCache(playableParams, mediaResource)
                dispatchTaskSucceed()
            } else {
                // A null result fails the task without recording error info, so getResolveError
                // then returns null.
                dispatchTaskFailed()
            }
        } catch (e: Exception) {
            val errorInfo = AbsMediaResourceResolveTask.ErrorInfo()
            error = errorInfo
            // The exception message, or an empty string when there is none, is stored in the
            // error's url field.
            errorInfo.url = e.message ?: ""
            error?.action = AbsMediaResourceResolveTask.ActionType.RELOAD
            dispatchTaskFailed()
        }
    }

    override fun onResolve(reader: AbsMediaResourceResolveTask.ResolveParams) {
        this.reader = reader
    }

    override fun getMediaResource(): PreloadEntry? {
        return resource
    }

    override fun getResolveError(): AbsMediaResourceResolveTask.ErrorInfo? {
        return error
    }

    fun createResolver(): MediaResourceResolver {
        return MediaResourceResolver.Builder(DefaultResolveInterceptor()).addInterceptor(RetryResolveInterceptor(1))
            .addInterceptor(FlashMediaResourceResolveInterceptor(playableParams.resolveParams, flashJson)).build()
    }
}
