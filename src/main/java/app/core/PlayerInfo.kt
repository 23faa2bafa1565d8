/*
 * Holds the parameters for one playable item. It adds many public fields to PlayableParams and
 * builds from them the identity, video params, metadata and resolve objects the player reads.
 * sourceUrl drives most decisions: bangumi, vupload, live and the projection values choose the
 * business type, seekability, offline status and play type. An order of 1 sends resolveFlags,
 * needsLocalPlayback and the live flag in resolveExtra down a separate path. Device checks run
 * through BiliContext's application each time a value is derived, so nothing is cached.
 */
package app.core

import app.core.Video.PlayableParams
import app.core.Video.VideoIdentity
import app.core.Video.VideoMeta
import app.core.Video.VideoParams
import com.bilibili.player.codec.DeviceCapabilitiesKt.isSupported
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.core.media.resource.IVideoSource
import com.bilibili.player.params.DisplayOrientation
import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resolve.params.ResolveResourceExtra
import com.priletix.framework.base.BiliContext
import tv.danmaku.ijk.media.player.IjkCodecHelper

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
    /**
     * Starts as a fresh ListenerState. Setting it to null keeps danmaku disabled in resolveExtra.
     */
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
     * False unless the application passes isSupported; otherwise the stored value decides.
     */
    override var isLive: Boolean
        get() {
            if (!isSupported(BiliContext.getApplication())) {
                return false
            }
            val codec = IVideoSource.Codec.CODEC_H265
            return super.isLive
        }
        set(value) {
            super.isLive = value
        }

    /** Live items and rooms can't be seeked. */
    override val seekable: Boolean
        get() = !isLiveOrRoom()

    fun isBangumi(): Boolean {
        return sourceUrl == "bangumi"
    }

    fun isUploadedByUser(): Boolean {
        return sourceUrl == "vupload"
    }

    fun isLiveOrRoom(): Boolean {
        // Any positive elapsed counts as live or room, even when sourceUrl is not live.
        return sourceUrl == "live" || elapsed > 0
    }

    override val isOffline: Boolean
        get() = sourceUrl == "cloud_projection" ||
            sourceUrl == "dlna_projection" ||
            sourceUrl == "mirror_projection"

    fun businessType(): BusinessType {
        // Only bangumi maps to PGC. vupload and every other source, including null, map to UGC.
        return if (isBangumi()) {
            BusinessType.TYPE_PGC
        } else if (isUploadedByUser()) {
            BusinessType.TYPE_UGC
        } else {
            BusinessType.TYPE_UGC
        }
    }

    fun isFrameRateSupported(): Boolean {
        return PlayerConfig.matchesKnownDevice(isLiveOrRoom())
    }

    fun isHdrSupported(): Boolean {
        return PlayerConfig.isHdrSupported(BiliContext.getApplication())
    }

    fun isDolbySupported(): Boolean {
        return PlayerConfig.isDolbySupported(BiliContext.getApplication())
    }

    fun resolveFlags(): Int {
        var flags: Int
        // With order 1, the result is the base flags when PlayerConfig.matchesKnownDevice accepts
        // the live-or-room state, and 0 otherwise. Any other order starts from the base flags and
        // ORs in 0x40 when Dolby is supported and 0x100 when HDR is. Example: order 2 with both
        // supported gives baseFlags | 0x140.
        if (order != 1) {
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

    fun needsLocalPlayback(): Boolean {
        // isLocal is checked first. With order 1 nothing else counts. Otherwise the projection
        // sources also need local playback: isLocal false, order 2 and dlna_projection give true.
        if (isLocal) {
            return true
        } else if (this.order == 1) {
            return false
        } else if (isOffline) {
            return true
        } else {
            return false
        }
    }

    /**
     * Built fresh on each read. A null sourceUrl or resourceLabel becomes an empty string.
     */
    override val submitUrl: VideoIdentity
        get() = VideoIdentity(
            title,
            duration,
            null,
            name,
            url,
            pageIndex,
            sourceUrl ?: "",
            resourceLabel ?: "",
            false
        )

    override val player: VideoParams
        get() {
            // A new object on each read. roomId goes to startTime, coverUrl2 to sessionId and
            // sourceUrl to format. Null strings become empty, except seasonLabel, which passes
            // through as coverUrl.
            val player = VideoParams()
            player.name = title2 ?: ""
            player.startTime = roomId
            player.tag = subtitle ?: ""
            player.sessionId = coverUrl2 ?: ""
            player.format = sourceUrl ?: ""
            player.subtitle = title
            player.duration = duration
            player.speed = playbackSpeed
            player.orientation = if (verticalOrientation) DisplayOrientation.VERTICAL else DisplayOrientation.LANDSCAPE
            player.source = seasonTitle ?: ""
            player.coverUrl = seasonLabel
            player.segmentIds = qualityIds
            return player
        }

    override val playerType: VideoMeta
        get() {
            // sourceType and subType are fixed at 1 and 0, preview is false, and a null cacheLevel
            // becomes 0.
            val meta = VideoMeta()
            meta.title = title ?: ""
            meta.duration = duration
            meta.url = url ?: ""
            meta.name = name ?: ""
            meta.coverUrl = coverUrl ?: ""
            meta.sourceType = "1"
            meta.subType = "0"
            meta.cacheLevel = cacheLevel ?: 0
            meta.quality = quality2
            meta.pageIndex = pageIndex
            meta.mode = mode
            meta.preview = false
            return meta
        }

    /**
     * The decimal text of duration, e.g. 1234 gives "1234".
     */
    override val kind: String
        get() = duration.toString()

    /**
     * These accessors only read or write the matching public fields, with no checks or side
     * effects.
     */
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

    override val resolveParams: ResolveMediaResourceParams
        get() {
        // The eighth argument is resolveFlags(), worked out again on every read, so the device
        // checks also run each time.
        val params = ResolveMediaResourceParams(
            title,
            duration,
            quality,
            null,
            sourceUrl,
            ready,
            flags,
            resolveFlags(),
            0,
            name,
            autoPlay
        )
        // pathHint is applied after construction as the simple URL.
        params.setSimpleUrl(pathHint)
        return params
        }

    override val resolveExtra: ResolveResourceExtra
        get() {
        val extra = ResolveResourceExtra(
            isMultiPart,
            resourceLabel,
            null,
            null,
            null,
            name,
            title,
            "0"
        )
        extra.setNeedsLocalPlayback(needsLocalPlayback())
        extra.setPaused(paused)
        extra.setSeekable(seekable)
        extra.setEnabled(true)
        // Live or room items with order 1 are reported as not live. All others report isLive,
        // which reads false on devices that fail isSupported.
        extra.setLive(if (isLiveOrRoom() && this.order == 1) false else isLive)
        extra.setSourceFrom(3)
        extra.setResolution(resolution)
        extra.setExtraTag(extraTag)
        extra.setLocal(isLocal)
        extra.setExtraFlags(extraFlags)
        extra.setFileSize(fileSize)
        extra.setDuration(duration)
        // Asks whether the best codec IjkCodecHelper picks for video/hevc supports UHD.
        extra.setUhdSupported(
            IjkCodecHelper.isUhdSupport(IjkCodecHelper.getBestCodecName("video/hevc"))
        )
        val config = playerConfig
        var danmakuEnable = false
        if (config != null) {
            // Danmaku is enabled only with a non-null config whose enabled flag is set, and only
            // when hasSubtitle is true.
            if (config.enabled && hasSubtitle) {
                danmakuEnable = true
            }
        }
        extra.setDanmakuEnabled(danmakuEnable)
        // cloud_projection plays as type 2. Every other source, including the other projections,
        // plays as type 1.
        extra.setPlayType(if (sourceUrl == "cloud_projection") 2 else 1)
        return extra
        }

    override val extraInfo: String
        get() {
        return "title: $title2, aid: ${title}, cid: ${duration}, epId: ${name}, roomId: $elapsed, simpleUrl: $pathHint"
        }
}
