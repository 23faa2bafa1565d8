/*
 * Resolves the playable media for one set of playable params and reports the outcome through the
 * base task's dispatchTaskSucceed and dispatchTaskFailed. execute first reuses a resource held
 * from an earlier run, then asks the cache, and only then builds a new resource, either straight
 * from a simple URL or through a resolver picked by business type. The access token is recorded in
 * cacheKey after runs that do not throw, so a later token change bypasses both reuse and the
 * cache. A volatile cancelled flag set by cancel is polled between steps, and thrown errors become
 * an ErrorInfo read back through getResolveError.
 */
package app.core

import android.content.Context
import android.util.Log
import com.bilibili.error.BiliException
import com.bilibili.player.cache.IMediaCacheManager
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.resolve.AbsMediaResourceResolveTask
import com.bilibili.player.resolve.exception.ResolveException
import com.bilibili.player.resolve.exception.ResolveMediaSourceException
import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resource.MediaResource
import com.bilibili.player.resource.PlayIndex
import com.bilibili.player.resource.Segment
import com.bilibili.player.resource.VodIndex

class MediaResourceResolveTask(
    context: Context,
    type: BusinessType,
    playableParams: Video.PlayableParams,
    pos: Int?,
    forceUpdate: Boolean
) : AbsMediaResourceResolveTask() {
    /**
     * Access token recorded after the last non-throwing execute; once TokenManager reports it
     * changed, both the held resource and the cache are skipped.
     */
    private var cacheKey: String? = null

    //是否取消
    @Volatile
    private var cancelled: Boolean = false

    private val context: Context
    private var resolveError: ErrorInfo? = null

    private val forceUpdate: Boolean

    //默认播放的startPos
    private val progress: Int?

    private var mediaResourceHolder: PreloadEntry? = null

    private var resolver: ResolveSource? = null

    //业务类型
    private val businessType: BusinessType

    //参数
    private val playableParams: Video.PlayableParams

    init {
        this.context = context
        this.businessType = type
        this.playableParams = playableParams
        this.progress = pos
        this.forceUpdate = forceUpdate
    }

    /**
     * A given ErrorInfo is retried whenever its HTTP code is not 2xx: 503 / 100 = 5 retries, while
     * 204 / 100 = 2 does not. A null error defers to the base class.
     */
    override fun shouldRetry(errorInfo: ErrorInfo?): Boolean {
        if (errorInfo != null) {
            //只对网络请求返回特定错误后重试
            return (errorInfo.httpCode / 100) != 2
        }
        return super.shouldRetry(errorInfo)
    }

    override fun getTaskName(): String {
        return "MediaResourceResolveTask"
    }

    /**
     * onPrepare runs first, and a cancel seen right after it ends execute without dispatching
     * either callback.
     */
    override fun execute() {
        onPrepare()
        if (cancelled) {
            return
        }
        val mediaResource = if (mediaResourceHolder != null) mediaResourceHolder!!.resource else null
        // A resource from an earlier run is reused only while it is playable and the token is
        // unchanged; success is dispatched before cacheKey is refreshed.
        if (mediaResource != null && mediaResource.isPlayable() && !TokenManager.isAccessKeyChanged(cacheKey)) {
            dispatchTaskSucceed()
            Log.d(getTaskName(), "else dispatchTaskSucceed")
            cacheKey = TokenManager.getAccessToken()
            return
        }

        try {
            Log.d(getTaskName(), "startPos:" + progress + ", mForceUpdate:" + forceUpdate)
            var holder: PreloadEntry? = null
            // The cache is asked only when no forced update is requested and the token is
            // unchanged; otherwise holder stays null and a fresh build follows.
            if (!forceUpdate && !TokenManager.isAccessKeyChanged(cacheKey)) {
                holder = IMediaCacheManager.Factory.getManager()
                    .getMediaCache(playableParams)
            }

            if (holder != null) {
                Log.d(
                    getTaskName(),
                    "found source in cache" + " for cid:" + playableParams.duration + ", epId:" + playableParams.name + ", liveId:" + playableParams.elapsed,
                )
                val resource: MediaResource? = holder.resource
                // The start position defaults to 0 when progress is null.
                resource?.setResourceType(progress ?: 0)
                this.mediaResourceHolder = holder
                dispatchTaskSucceed()
            } else {
                val mediaResource = buildMediaResource()
                // A cancel during the build drops the result without dispatching and without
                // touching cacheKey.
                if (cancelled) {
                    return
                }
                Log.d(getTaskName(),"mediaResource $mediaResource")

                Log.d(
                    getTaskName(),
                    "buildMediaResource:" + " cid:" + playableParams.duration + ", epId:" + playableParams.name + ", liveId:" + playableParams.elapsed
                )
                mediaResource?.setResourceType(progress ?: 0)
                if (mediaResource != null) {
                    // A newly built resource is wrapped by the cache manager, and that entry
                    // becomes what getMediaResource returns.
                    this.mediaResourceHolder = IMediaCacheManager.Factory.getManager()
                        .createMediaCache(playableParams, mediaResource)
                    dispatchTaskSucceed()
                    Log.d(getTaskName(),"resolve dispatchTaskSucceed")
                } else {
                    // A null build result fails without setting resolveError, and execution still
                    // falls through to the cacheKey update at the end.
                    dispatchTaskFailed()
                }

            }
        } catch (e: java.lang.Exception) {
            // Exceptions that arrive after cancellation are swallowed, and no failure is
            // dispatched.
            if (cancelled) {
                return
            }
            resolveError = ErrorInfo()
            // Only the text after the first colon is kept: "E12:timeout" gives "timeout" and
            // "a:b:c" gives "b". A message with no colon is kept whole, and a null message leaves
            // msg unset.
            val split = e.message?.split(":")
            if (split != null) {
                if (split.size > 1) {
                    resolveError!!.msg = split[1]
                } else {
                    resolveError!!.msg = split[0]
                }
            }
            resolveError!!.action = ActionType.RELOAD
            // Exception types that carry codes then overwrite the fields; for the second type its
            // errorMsg also replaces the message parsed above.
            if (e is ResolveMediaSourceException) {
                resolveError!!.errorCode = e.getCode()
                resolveError!!.httpCode = e.getHttpCode()
            }
            if (e is BiliException) {
                resolveError!!.errorCode = e.code
                resolveError!!.msg = e.errorMsg
            }
            dispatchTaskFailed()
            // Returning here leaves cacheKey at its old value after a thrown failure.
            return
        }

        cacheKey = TokenManager.getAccessToken()
    }

    /**
     * Builds a single-stream resource: one flv PlayIndex tagged "ad_url" with one segment for url.
     * A null url is still stored as is.
     */
    fun buildAdMediaResource(url: String?): MediaResource? {
        //单码率
        val resource = MediaResource();
        val videoIndex = VodIndex()
        val playIndex = PlayIndex()
        playIndex.from = "ad_url"
        playIndex.format = "flv"
        playIndex.normalMrl = url
        playIndex.description = null
        playIndex.segmentList.add(Segment(playIndex.normalMrl))
        videoIndex.videoList.add(playIndex)
        resource.vodIndex = videoIndex
        return resource
    }

    /**
     * Same single-stream shape, tagged "dlna_projection"; a url containing "rtsp" also sets force
     * refresh on the resource.
     */
    fun buildDlnaMediaResource(url: String?): MediaResource? {
        //单码率
        val resource = MediaResource()
        val videoIndex = VodIndex()
        val playIndex = PlayIndex()
        playIndex.from = "dlna_projection"
        playIndex.format = "flv"
        playIndex.normalMrl = url
        if (url?.contains("rtsp") == true) {
            resource.setForceRefresh(true)
        }
        playIndex.description = null
        playIndex.segmentList.add(Segment(playIndex.normalMrl))
        videoIndex.videoList.add(playIndex)
        resource.vodIndex = videoIndex
        return resource
    }

    /**
     * Returns null for a null or empty simple URL. Otherwise it uses the ad builder when from is
     * "ad_url" and the projection builder for any other value.
     */
    fun buildSimpleUrlResource(params: ResolveMediaResourceParams): MediaResource? {
        val url: String? = params.getSimpleUrl()
        if (url.isNullOrEmpty()) {
            return null
        }
        return if ("ad_url" == params.getFrom()) buildAdMediaResource(url) else buildDlnaMediaResource(url)
    }

    /**
     * A non-null simple URL skips resolving, so an empty one yields null and a failed task. PGC
     * and UGC types get their own resolver, and any other type throws, which execute turns into a
     * resolveError.
     */
    @Throws(ResolveException::class)
    fun buildMediaResource(): MediaResource? {
        val params: ResolveMediaResourceParams = playableParams.resolveParams
        //有 simpleUrl 时直接构造对象
        if (params.getSimpleUrl() != null) {
            Log.d(getTaskName(), "buildMediaResource simpleUrl " + params.getSimpleUrl())
            return buildSimpleUrlResource(params)
        }

        resolver = when (businessType) {
            BusinessType.TYPE_PGC -> {
                Log.d(getTaskName(), "TYPE_PGC")
                PgcMediaResourceResolver()
            }

            BusinessType.TYPE_UGC -> {
                Log.d(getTaskName(), "TYPE_UGC")
                UgcResolver()
            }

            else -> {
                throw IllegalArgumentException("buildMediaResource mBusinessType invalid!!!")
            }
        }

        // The chosen resolver is kept in the resolver field, then resolves with a newly created
        // UrlSource and the params' extra data.
        return resolver!!.resolveMedia(
            context,
            params,
            UrlSource.create(context),
            playableParams.resolveExtra
        )
    }

    /**
     * Only sets the flag: a resolve already under way is not interrupted, and the flag takes
     * effect at execute's next check.
     */
    override fun cancel() {
        cancelled = true
    }

    override fun getResolveError(): ErrorInfo? {
        return resolveError
    }

    /**
     * Null until a run has reused, found or built a resource.
     */
    override fun getMediaResource(): PreloadEntry? {
        return mediaResourceHolder
    }
}
