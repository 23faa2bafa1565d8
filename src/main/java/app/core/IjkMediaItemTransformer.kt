/*
 * Turns a MediaResource into a configured IjkMediaItem, or returns null when MediaAssetTranslator
 * yields no asset or no application context exists. createPlayer picks a decode type and fills an
 * IjkMediaConfigParams with fixed settings, values from ItemParams and values that depend on the
 * resource's play-index source. It then initialises the IjkMediaPlayerItem with the asset and
 * params, attaches a tracker, and wraps everything with the listener. The helper methods classify
 * the source string, and isProjection and isLive are the shared tests that the others build on.
 */
package app.core

import com.bilibili.player.resource.MediaResource
import com.priletix.framework.base.BiliContext
import tv.danmaku.android.log.BLog
import tv.danmaku.ijk.media.player.IjkMediaAsset
import tv.danmaku.ijk.media.player.IjkMediaConfigParams
import tv.danmaku.ijk.media.player.IjkMediaPlayerItem

class IjkMediaItemTransformer : MediaPlayerFactory {
    override fun createPlayer(
        resolvedMedia: Video.PlayableParams?,
        playUrlData: MediaResource,
        requestParams: ItemParams,
        eventListener: MediaItem.Listener?
    ): MediaItem<*>? {
        val src = MediaAssetTranslator.translate(playUrlData)
        val ctx = BiliContext.application
        if (src != null && ctx != null) {
            // A non-zero scheme value from the request is used as it is; only 0 triggers the
            // source-based choice below.
            var decodeType = requestParams.getSchemeValue()

            if (decodeType == 0) {
                val from = playUrlData.currentPlayIndex?.from
                // A null or unrecognised source falls to the else branch and gets 2.
                decodeType = when (from) {
                    "live" -> 1
                    "downloaded" -> 5
                    "clip" -> 3
                    "dlna_projection", "cloud_projection", "mirror_projection" -> {
                        // inner holds when title or name is non-empty, or when url is non-empty
                        // and is neither "0" nor "null" in any letter case. If inner holds, a
                        // positive elapsed gives 1 and otherwise 2; if it does not hold, the
                        // result is 0. Example: a url of "NULL" with an empty title and name gives
                        // 0.
                        val inner = (resolvedMedia?.title?.isNotEmpty() ?: false) ||
                                (resolvedMedia?.name?.isNotEmpty() ?: false) ||
                                ((resolvedMedia?.url?.isNotEmpty() ?: false) &&
                                        !"0".equals(resolvedMedia?.url) &&
                                        !"null".equals(resolvedMedia?.url, true))
                        BLog.i("IjkMediaItemTransformer", "inner = [$inner]")
                        if (inner) {
                            if ((resolvedMedia?.elapsed ?: 0L) > 0L) 1 else 2
                        } else 0
                    }
                    else -> 2
                }
            }

            val ijkMediaItem = IjkMediaPlayerItem(IjkLibLoaderProvider.load(ctx), ctx,
                2.createMainHandler(), decodeType)
            val mediaCfgParams = IjkMediaConfigParams()
            mediaCfgParams.mEnableHwCodec = requestParams.isEnableHWCodex()
            mediaCfgParams.mEnableNewBackupurl = true
            mediaCfgParams.mTcpConnetTimeOut = 10_000_000
            mediaCfgParams.mTcpReadWriteTimeOut = 2_000_000
            mediaCfgParams.mEnableDecodeSwitch = false
            mediaCfgParams.mCodecFakeNameString = ""
            mediaCfgParams.mUseNewFindStreamInfo = false
            mediaCfgParams.mForceRenderLastFrame = requestParams.isForceRenderLastFrame()
            mediaCfgParams.mEnableSyncRelease = false
            mediaCfgParams.mCsdEnable = false

            mediaCfgParams.mEnableHttpdns = true
            val disableDNS = false
            BLog.i("IjkMediaItem", "disable dns: $disableDNS, forceH264:" + requestParams.isForceH264())
            mediaCfgParams.mEnableIpv6 = false
            // The stream counts as live here when the source is live or elapsed is positive, and
            // in that case any start position is ignored.
            val toLiveStream =
                playUrlData.currentPlayIndex?.from == "live" || (resolvedMedia?.elapsed ?: 0L) > 0L
            // A positive start position goes straight to the item when the last frame is forced to
            // render; otherwise it goes into the config, truncated to an Int.
            if (requestParams.getStartPositionValue() > 0 && !toLiveStream) {
                if (requestParams.isForceRenderLastFrame()) {
                    ijkMediaItem.setPlayPosition(requestParams.getStartPositionValue())
                } else {
                    mediaCfgParams.mStartOfPostion = requestParams.getStartPositionValue().toInt()
                }
            }

            mediaCfgParams.mForceRenderLastFrame = requestParams.isForceRenderLastFrame()
            if (requestParams.getCacheTimeValue() > 0) {
                mediaCfgParams.mInitCacheTime = requestParams.getCacheTimeValue()
            }
            // H.265 is enabled only when H.264 is not forced and resolvedMedia reports isLive as
            // true; a null resolvedMedia disables it.
            mediaCfgParams.mEnableH265Codec =
                !requestParams.isForceH264() && resolvedMedia?.isLive == true
            mediaCfgParams.mEnableAudioTrackLatency = false
            mediaCfgParams.mDisableFileCache = true
            mediaCfgParams.mEnableVariableBuffer = false
            mediaCfgParams.mEnableVariableSeekBuffer = false
            mediaCfgParams.mVariableValue = getVariableValue(src)
            mediaCfgParams.mAccurateSeekTimeout = 500
            mediaCfgParams.mIpv6FallbackMaxValue = -1
            mediaCfgParams.mStartOnPrepared = requestParams.isStartWhenPreparedValue()
            mediaCfgParams.mHdrVideoType = if (requestParams.isHdrValue()) 1 else 0
            if (requestParams.isHdrValue()) {
                mediaCfgParams.mHdrVideoType = 1
            }
            mediaCfgParams.mAVid = requestParams.getAvidValue().toString()
            // shouldEnableP2p yields false for every resource, so P2P download stays off.
            mediaCfgParams.mEnableP2PDownload = shouldEnableP2p(playUrlData)
            mediaCfgParams.mEnableHwFallback = true
            mediaCfgParams.mEnableQualitySwitch = true
            mediaCfgParams.mEnableBufferWaterMark = false
            mediaCfgParams.mBufferWaterMarkValue = getBufferWaterMarkValue(src)
            mediaCfgParams.mUseStoryPreloadOptimized = getStoryPreloadOptimized(playUrlData)
            mediaCfgParams.mFirstHighWaterMark = getFirstHighWaterMark(src)
            mediaCfgParams.mEnableMiniIjkPlayer = false
            configureTcpLoad(mediaCfgParams, playUrlData)
            // A requested tracker mode of 0 is replaced by 2 for live sources and by 1 for all
            // others.
            var trackerModeValue = requestParams.getTrackerModeValue()
            if (trackerModeValue == 0) {
                trackerModeValue = getTrackMode(decodeType, playUrlData)
            }
            val trackerCidValue = requestParams.getTrackerCidValue()
            // Every config field is set before init receives mediaCfgParams, and the same object
            // is then handed to the IjkMediaItem wrapper.
            ijkMediaItem.init(src, mediaCfgParams)
            val neuronSession = requestParams.getNeuronSessionOrEmpty()
            BLog.d(
                "IjkMediaItemTransformer",
                "createMediaItem(), cid: $trackerCidValue, avid:${requestParams.getAvidValue()} trackMode: $trackerModeValue, startOnPrepared:${requestParams.isStartWhenPreparedValue()}, startPosition:${requestParams.getStartPositionValue()}, enableH265:${mediaCfgParams.mEnableH265Codec}, enableP2P:${mediaCfgParams.mEnableP2PDownload} "
            )
            ijkMediaItem.initIjkMediaPlayerTracker(
                neuronSession, trackerModeValue, null, 0, "", 0L, trackerCidValue,
                AppEnv.getChannel()
            )
            val itemEx = IjkMediaItem(ijkMediaItem, eventListener, playUrlData, mediaCfgParams)
            itemEx.tag = requestParams.getIdOrEmpty()
            logP2pStatus()
            BLog.i("IjkMediaItemTransformer", "[$itemEx] media_player_item#create, real: ${itemEx.mediaSource}")
            return itemEx
        } else {
            return null
        }
    }

    /**
     * Leaves the passed params untouched and discards the isLive result; its only effect is a
     * warning log that reports TCP load as disabled.
     */
    fun configureTcpLoad(ijkMediaConfigParams: IjkMediaConfigParams?, mediaResource: MediaResource) {
        if (!isProjection(mediaResource)) {
            isLive(mediaResource)
        }
        val enableTcpLoad = false

        BLog.w(
            "IjkMediaItemTransformer", "tcp load is disabled, enableTcpLoad:" + enableTcpLoad + ", enableTcpLoadFeature:" + false
        )
    }

    fun logP2pStatus() {
        BLog.i("initP2P", "grpc_fallback " + "false" + ", p2pEnabled:" + false + ", enableWhiteList:" + true)
    }

    /**
     * True only for the three projection sources; null and every other string give false.
     */
    fun isProjection(mediaResource: MediaResource): Boolean {
        val from = mediaResource.currentPlayIndex?.from
        if (from != "dlna_projection" && from != "cloud_projection") {
            if (from != "mirror_projection") {
                return false
            }
        }
        return true
    }

    fun shouldEnableP2p(mediaResource: MediaResource): Boolean {
        // The trailing && false makes the result false for every resource.
        return !isProjection(mediaResource) && !isLive(mediaResource) && false
    }

    /**
     * Gives 0 for projection or live sources and 1 for all others.
     */
    fun getStoryPreloadOptimized(mediaResource: MediaResource): Int = if (isProjection(mediaResource) || isLive(mediaResource)) 0 else 1
    fun getBufferWaterMarkValue(src: IjkMediaAsset?): String? = "500,1000,2000,4000,5000"
    fun getFirstHighWaterMark(src: IjkMediaAsset?): Int = 100

    /**
     * decodeType does not affect the result; only a live source gives 2.
     */
    fun getTrackMode(decodeType: Int, mediaResource: MediaResource): Int {
        return if (isLive(mediaResource)) 2 else 1
    }

    fun getVariableValue(src: IjkMediaAsset): String? = null
    /**
     * A missing play index gives false, because the null-safe comparison with "live" fails.
     */
    fun isLive(mediaResource: MediaResource): Boolean = mediaResource.currentPlayIndex?.from == "live"

    companion object {
    }

}
