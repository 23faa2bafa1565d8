/*
 * The resolveMedia method checks its inputs and picks the quality and flags through the shared
 * UgcResolver rules. It then makes the play-url call synchronously on the calling thread and
 * passes the response body to buildMediaResource. That method builds the audio indexes first, then
 * walks the streams, filling the play-index list and the DASH video list side by side.
 */
package app.core

import android.content.Context
import com.bilibili.api.base.apiService
import com.bilibili.model.pgc.BangumiPlayUrl
import com.bilibili.player.resolve.exception.ResolveMediaSourceException
import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resolve.params.ResolveResourceExtra
import com.bilibili.player.resource.DashMediaIndex
import com.bilibili.player.resource.DashResource
import com.bilibili.player.resource.MediaResource
import com.bilibili.player.resource.PlayIndex
import com.bilibili.player.resource.PlayStreamLimit
import com.bilibili.player.resource.Segment
import com.bilibili.player.resource.VodIndex

/**
 * Resolves a PGC episode (its id is the resolve extra's episode id) to a MediaResource through the
 * PGC play-url call, by the rules UgcResolver applies to UGC videos: the same quality choice and
 * flags, one play index per stream in stream order (streams without a DASH video are listed
 * unresolved, with their badge and limit), the reported quality as the resolved index, and the
 * time length. A server error arrives as the BiliException the data layer throws.
 */
class PgcMediaResourceResolver : ResolveSource {
    private val rules = UgcResolver()

    override fun resolveMedia(
        context: Context,
        params: ResolveMediaResourceParams?,
        urlSource: UrlSource?,
        extra: ResolveResourceExtra?
    ): MediaResource {
        // A missing episode id fails at once, with code -1, before any network call.
        if (params == null || urlSource == null || extra == null || extra.episodeId.isNullOrEmpty()) {
            throw ResolveMediaSourceException("invalid resolve params", -1)
        }
        val qn = rules.selectQuality(params, urlSource)
        val flags = rules.getFlags(params.isVipFreeData, extra)
        val playUrl = apiService.bangumiApi.fetchPlayUrl(
            extra.episodeId, qn, extra.isUhdSupported, flags, 0, NetworkUtils.getNetworkType(context).toLong()
        ).execute().body()
        // Retrofit gives a null body for a non-2xx response, which yields an empty resource rather
        // than an error.
        return buildMediaResource(playUrl, params)
    }

    fun buildMediaResource(playUrl: BangumiPlayUrl?, params: ResolveMediaResourceParams): MediaResource {
        val resource = MediaResource()
        resource.vodIndex = VodIndex()
        // Without video_info the resource has an empty VodIndex, no DASH resource and the default
        // resolved index.
        val videoInfo = playUrl?.video_info ?: return resource
        val audioList = videoInfo.dash_audio.orEmpty().filterNotNull().map { audio ->
            DashMediaIndex().apply {
                id = audio.id
                backupUrls = audio.backup_url?.filterNotNull()
                baseUrl = audio.base_url
                bandwidth = audio.bandwidth
                codecId = audio.codecid.toLong()
                md5 = audio.md5
                size = audio.size.toLong()
            }
        }
        val videoList = ArrayList<DashMediaIndex>()
        var resolvedIndex = 0
        // Null streams, and streams with no stream_info, are dropped entirely, so positions in the
        // play-index list can differ from those in stream_list.
        videoInfo.stream_list.orEmpty().filterNotNull().forEachIndexed { i, stream ->
            val info = stream.stream_info ?: return@forEachIndexed
            // The position is taken before the add, in the play-index list. For example, streams
            // [no info, q80, q64] with reported quality 64 give 1. If nothing matches it stays 0,
            // and if several match, the last one wins.
            if (videoInfo.quality == info.quality) resolvedIndex = resource.vodIndex.videoList.size
            val playIndex = PlayIndex()
            playIndex.from = params.from
            playIndex.quality = info.quality
            playIndex.description = info.display_desc
            playIndex.badge = info.badge
            playIndex.streamLimit = PlayStreamLimit()
            info.stream_dialog?.let {
                playIndex.limitType = it.limit_type
                playIndex.limitDesc = it.limit_desc
            }
            val dashVideo = stream.dash_video
            // Only streams with a DASH video enter videoList, so its positions can lag behind the
            // play-index list when some streams are unresolved.
            if (dashVideo != null) {
                playIndex.isResolved = true
                videoList.add(DashMediaIndex().apply {
                    id = info.quality
                    backupUrls = dashVideo.backup_url?.filterNotNull()
                    baseUrl = dashVideo.base_url
                    bandwidth = dashVideo.bandwidth
                    codecId = dashVideo.codecid
                    md5 = dashVideo.md5
                    size = dashVideo.size
                })
            } else {
                playIndex.isResolved = false
            }
            resource.vodIndex.videoList.add(playIndex)
        }
        // A DASH resource is set only when there is at least one audio or video index.
        if (audioList.isNotEmpty() || videoList.isNotEmpty()) {
            resource.dashResource = DashResource().apply {
                this.audioList = audioList
                this.videoList = videoList
            }
        }
        resource.resolvedIndex = resolvedIndex
        resource.timeLength = videoInfo.timelength
        return resource
    }

    /**
     * The segment is passed through unchanged.
     */
    override fun resolveSegment(context: Context, request: ResolveRequest, tag: String): Segment? = request.segment
}
