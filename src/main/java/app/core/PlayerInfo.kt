package app.core

import app.core.VideoItem.PlayableParams
import app.core.VideoItem.VideoIdentity
import app.core.VideoItem.VideoMeta
import app.core.VideoItem.VideoParams
import com.bilibili.player.codec.isSupported
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.core.media.resource.IVideoSource
import com.bilibili.player.params.DisplayOrientation
import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resolve.params.ResolveResourceExtra
import com.priletix.framework.base.BiliContext
import tv.danmaku.ijk.media.player.IjkCodecHelper

/**
 * The sourceUrl string drives business type, offline handling and live detection.
 */
class PlayerInfo :
    PlayableParams() {
    @JvmField var sessionTag: String? = ""
    @JvmField var roomId: Long = 0
    @JvmField var title2: String? = null
    @JvmField var qualityLabel: String? = null
    @JvmField var sourceTag: String? = null
    @JvmField var pageIndex: Int = 0
    @JvmField var subtitle: String? = null
    @JvmField var playbackSpeed: Float = 0f
    @JvmField var quality2: Int = 0
    @JvmField var verticalOrientation: Boolean = false
    @JvmField var coverUrl2: String? = null
    @JvmField var seasonTitle: String? = null
    @JvmField var seasonLabel: String? = null
    @JvmField var isMultiPart: Boolean = false
    @JvmField var previewFlag: Boolean? = null
    @JvmField var qualityIds: List<Long>? = null
    @JvmField var resourceLabel: String? = null
    @JvmField var autoPlay: Boolean = false
    @JvmField var cacheLevel: Int? = null
    @JvmField var playerConfig: ListenerState? = ListenerState()
    @JvmField var hasCachedDanmaku: Boolean = false
    @JvmField var layoutMode: Int = 0
    @JvmField var resolution: Int = 0
    @JvmField var extraTag: String? = null
    @JvmField var isLocal: Boolean = false
    @JvmField var extraFlags: Int = 0
    @JvmField var fileSize: Long = 0

    fun setPlaybackExtra(extra: PlaybackExtra?) {}

    fun getPlaybackExtra(): PlaybackExtra? = null

    /**
     * Depends only on whether the application passes isSupported; no field is read.
     */
    override fun isLive(): Boolean {
        if (!isSupported(BiliContext.getApplication())) {
            return false
        }
        val codec = IVideoSource.Codec.CODEC_H265
        return true
    }

    fun isBangumi(): Boolean {
        return sourceUrl == "bangumi"
    }

    fun isUploadedByUser(): Boolean {
        return sourceUrl == "vupload"
    }

    fun isLiveOrRoom(): Boolean {
        // A positive elapsed counts as live even without the "live" source.
        return sourceUrl == "live" || elapsed > 0
    }

    /**
     * Only the three projection sources count as offline.
     */
    override fun isOffline(): Boolean {
        return sourceUrl == "cloud_projection" ||
            sourceUrl == "dlna_projection" ||
            sourceUrl == "mirror_projection"
    }

    /**
     * Every source other than "bangumi" maps to UGC, including unknown ones.
     */
    fun businessType(): BusinessType {
        return if (isBangumi()) {
            BusinessType.TYPE_PGC
        } else if (isUploadedByUser()) {
            BusinessType.TYPE_UGC
        } else {
            BusinessType.TYPE_UGC
        }
    }

    fun isFrameRateSupported(): Boolean {
        return PlayerDeviceCheck.matchesKnownDevice(isLiveOrRoom())
    }

    fun isHdrSupported(): Boolean {
        return PlayerDeviceCheck.isDecoderSupported(BiliContext.getApplication())
    }

    fun isDolbySupported(): Boolean {
        return PlayerDeviceCheck.isSurfaceSupported(BiliContext.getApplication())
    }

    /**
     * Order 1 gets base flags only when the frame rate check passes, else 0. Other orders add 0x40
     * for Dolby and 0x100 for HDR; with both, baseFlags or 0x140.
     */
    fun resolveFlags(): Int {
        var flags: Int
        if (getOrder() != 1) {
            flags = PlayerFeatureFlags.baseFlags()
            if (isDolbySupported()) {
                flags = flags or 0x40
            }
            if (isHdrSupported()) {
                flags = flags or 0x100
            }
        } else {
            flags = if (isFrameRateSupported()) {
                PlayerFeatureFlags.baseFlags()
            } else {
                0
            }
        }
        return flags
    }

    override fun isDrm(): Boolean {
        return isLive2()
    }

    /**
     * Precedence: isSeekable2 wins, then order 1 forces false, then the offline sources.
     */
    fun needsLocalPlayback(): Boolean {
        if (isSeekable2()) {
            return true
        } else if (this.getOrder() == 1) {
            return false
        } else if (isOffline()) {
            return true
        } else {
            return false
        }
    }

    override fun getSubmitUrl(): VideoIdentity {
        return VideoIdentity(
            getTitle(),
            getDuration(),
            null,
            getName(),
            getUrl(),
            pageIndex,
            sourceUrl ?: "",
            resourceLabel ?: "",
            false
        )
    }

    /**
     * Null strings become empty; seasonTitle, seasonLabel and qualityIds pass through as they are.
     */
    override fun getPlayer(): VideoParams {
        val player = VideoParams()
        player.setName(title2 ?: "")
        player.setStartTime(roomId)
        player.setTag(subtitle ?: "")
        player.setSessionId(coverUrl2 ?: "")
        player.setFormat(sourceUrl ?: "")
        player.setSubtitle(getTitle())
        player.setDuration(getDuration())
        player.setSpeed(playbackSpeed)
        player.setOrientation(if (verticalOrientation) DisplayOrientation.VERTICAL else DisplayOrientation.LANDSCAPE)
        player.setSource(seasonTitle)
        player.setCoverUrl(seasonLabel)
        player.setSegmentIds(qualityIds)
        return player
    }

    /**
     * Source type, sub type and preview are fixed values; a null cache level becomes 0.
     */
    override fun getPlayerType(): VideoMeta {
        val meta = VideoMeta()
        meta.setTitle(getTitle() ?: "")
        meta.setDuration(getDuration())
        meta.setUrl(getUrl() ?: "")
        meta.setName(getName() ?: "")
        meta.setCoverUrl(coverUrl ?: "")
        meta.setSourceType("1")
        meta.setSubType("0")
        meta.setCacheLevel(cacheLevel ?: 0)
        meta.setQuality(quality2)
        meta.setPageIndex(pageIndex)
        meta.setMode(getMode())
        meta.setPreview(false)
        return meta
    }

    /**
     * The kind is the duration rendered as text.
     */
    override fun getKind(): String {
        return getDuration().toString()
    }

    fun getSessionTag(): String? {
        return sessionTag
    }

    fun setSessionTag(s: String?) {
        sessionTag = s
    }

    fun getQualityLabel(): String? {
        return qualityLabel
    }

    fun setQualityLabel(label: String?) {
        qualityLabel = label
    }

    fun getPlayerConfig(): ListenerState? {
        return playerConfig
    }

    fun setPlayerConfig(config: ListenerState?) {
        playerConfig = config
    }

    fun setHasCachedDanmaku(value: Boolean) {
        hasCachedDanmaku = value
    }

    fun setPreviewFlag(value: Boolean?) {
        previewFlag = value
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun setSourceTag(tag: String?) {
        sourceTag = tag
    }

    fun setQuality2(value: Int) {
        quality2 = value
    }

    fun setLayoutMode(value: Int) {
        layoutMode = value
    }

    fun setTitle2(value: String?) {
        title2 = value
    }

    fun setCacheLevel(value: Int?) {
        cacheLevel = value
    }

    override fun getResolveParams(): ResolveMediaResourceParams {
        val params = ResolveMediaResourceParams(
            getTitle(),
            getDuration(),
            quality,
            null,
            sourceUrl,
            isReady,
            flags,
            resolveFlags(),
            0,
            getName(),
            autoPlay
        )
        params.setPathHint(pathHint)
        return params
    }

    override fun getResolveExtra(): ResolveResourceExtra {
        val extra = ResolveResourceExtra(
            isMultiPart,
            resourceLabel,
            null,
            null,
            null,
            getName(),
            getTitle(),
            "0"
        )
        extra.setNeedsLocalPlayback(needsLocalPlayback())
        extra.setPaused(isPaused)
        extra.setSeekable(isSeekable)
        extra.setEnabled(true)
        // A live-or-room item with order 1 is never reported live; otherwise isLive decides.
        extra.setLive(if (isLiveOrRoom() && this.getOrder() == 1) false else isLive())
        extra.setSourceFrom(3)
        extra.setResolution(resolution)
        extra.setExtraTag(extraTag)
        extra.setLocal(isLocal)
        extra.setExtraFlags(extraFlags)
        extra.setFileSize(fileSize)
        extra.setDuration(getDuration())
        // UHD support is judged on the best decoder name for video/hevc.
        extra.setUhdSupported(
            IjkCodecHelper.isUhdSupport(IjkCodecHelper.getBestCodecName("video/hevc"))
        )
        val config = playerConfig
        // Danmaku is enabled only with a non-null, enabled config and a subtitle present.
        var danmakuEnable = false
        if (config != null) {
            if (config.isEnabled() && hasSubtitle) {
                danmakuEnable = true
            }
        }
        extra.setDanmakuEnabled(danmakuEnable)
        // Cloud projection plays as type 2; every other source as 1.
        extra.setPlayType(if (sourceUrl == "cloud_projection") 2 else 1)
        return extra
    }

    override fun getExtra(): String {
        // Labels map aid, cid, epId and roomId to getTitle, getDuration, getName and elapsed.
        return "title: $title2, aid: ${getTitle()}, cid: ${getDuration()}, epId: ${getName()}, roomId: $elapsed, simpleUrl: $pathHint"
    }
}
