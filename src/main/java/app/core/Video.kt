/*
 * Models a playable item whose equality comes from an optional comparator or, without one, from
 * its string id. The nested types carry playback data: PlayableParams is the abstract holder that
 * subclasses complete, and VideoParams, VideoIdentity and VideoMeta are detail objects.
 */
package app.core

import android.text.TextUtils
import com.bilibili.player.params.DisplayOrientation
import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resolve.params.ResolveResourceExtra

class Video {

    var currentIndex: Int = 0
    var extra: Any? = null
    var forceReplay: Boolean = false
    var isPlayCompleted: Boolean = false
    /**
     * When set, equals relies entirely on this and ignores the ids.
     */
    var comparator: VideoComparator? = null
    var progress: Int? = null

    // Built from this object's identity hash code
    var id: String = "@" + Integer.toHexString(System.identityHashCode(this))
    /**
     * Defaults to -1; toString shows it, but equals and hashCode ignore it.
     */
    var type: Int = -1

    /**
     * Receives the video whose equals was called as video1 and the argument as video2.
     */
    interface VideoComparator {
        fun isSame(video1: Video, video2: Video): Boolean
    }

    /**
     * name: PlayableParams
     * desc: 数据持有类，用于存储播放参数。
     */
    abstract class PlayableParams {

        var url: String? = null
        var sourceUrl: String? = null
        var type: Int = 0
        var coverUrl: String? = null
        var subtitleUrl: String? = null
        var quality: Int = 0
        var duration: Long = 0L
        var elapsed: Long = 0L

        var id: String? = null
        var name: String? = null
        var title: String? = null

        var muted: Boolean = false
        var paused: Boolean = false
        var ready: Boolean = false

        var mode: Int = 0
        var hasSubtitle: Boolean = false
        var isDrm: Boolean = false
        open var isLive: Boolean = false
        var flags: Int = 0

        /** A url to play as is, without resolving (see ResolveMediaResourceParams.simpleUrl). */
        var pathHint: String? = null

        /** The item's order value; PlayerInfo reads order 1 specially (base flags only, never live). */
        var order: Int = 0

        /**
         * Each concrete subclass must supply these members; only isCustomized has a default,
         * false.
         */
        abstract val player: VideoParams
        abstract val resolveParams: ResolveMediaResourceParams
        abstract val extraInfo: String
        abstract val submitUrl: VideoIdentity?
        abstract val playerType: VideoMeta
        abstract val resolveExtra: ResolveResourceExtra
        abstract val kind: String
        abstract val seekable: Boolean
        abstract val isOffline: Boolean
        open val isCustomized: Boolean
            get() = false
    }

    class VideoParams {
        var startTime = 0L
        var duration = 0L
        var speed = 0f
        var source = ""
        /**
         * Nullable, yet it starts as an empty string, so callers may see either.
         */
        var coverUrl: String? = ""
        var name = ""
        var tag = ""
        var sessionId = ""
        var format: String? = null
        var subtitle: String? = null
        var segmentIds: List<Long>? = null
        var orientation = DisplayOrientation.LANDSCAPE
    }

    /**
     * Immutable identifiers for one item: cid and page always hold values, while the string ids
     * may be null.
     */
    class VideoIdentity(
        val avid: String?,
        val cid: Long,
        val spmid: String?,
        val epid: String?,
        val seasonId: String?,
        val page: Int,
        val from: String,
        val link: String,
        val realTime: Boolean
    )

    /**
     * Mutable descriptive metadata in which every field has a non-null default.
     */
    class VideoMeta {
        var title: String = ""
        var timestamp: Long = 0L
        var deviceType: String = "default-value"
        var platform: Int = 0
        var width: String = ""
        var height: String = ""
        var level: Int = 0
        var autoPlay: Boolean = false
        var rank: String = ""
        var trace: Boolean = false
        var scene: Int = 0
        var referer: Int = 0
        var region: String = ""
        var tag: String = ""
        var category: String = ""
        var duration: Long = 0L
        var url: String = ""
        var name: String = ""
        var coverUrl: String = ""
        var sourceType: String = ""
        var subType: String = ""
        var cacheLevel: Int = 0
        var quality: Int = 0
        var pageIndex: Int = 0
        var mode: Int = 0
        var preview: Boolean = false
    }

    /**
     * Null or a non-Video is never equal. With a comparator its verdict is the result; otherwise
     * the ids are compared with TextUtils.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (!(other is Video)) {
            return false
        }
        val comparator = this.comparator
        if (comparator != null) {
            return comparator.isSame(this, other)
        }
        return TextUtils.equals(this.id, other.id)
    }


    /**
     * Uses only the mutable id, so changing id while the video sits in a hashed collection leaves
     * it in the wrong bucket.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Prints the state fields but not the nested parameter objects, and labels the comparator as
     * mComparator.
     */
    override fun toString(): String {
        return "Video(id='$id', type=$type, currentIndex=$currentIndex, extra=$extra, forceReplay=$forceReplay, isPlayCompleted=$isPlayCompleted, mComparator=$comparator, progress=$progress)"
    }
}
