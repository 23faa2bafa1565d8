/*
 * A cached preload entry that holds a media resource and an optional media item, and it expires a
 * set time after construction. release frees the media item and then reports through reportAbandon
 * why an unused preload was dropped, either as expired or as out of range, to the tracker from
 * IMediaPreloadTracker.Factory. When mediaItem is null, release does nothing at all.
 */
package app.core

import com.bilibili.player.cache.IMediaPreloadTracker
import com.bilibili.player.resource.MediaResource

class PreloadEntry(
    override val key: String,
    val resource: MediaResource,
    mediaItem: MediaItemHolder?,
    private val expiredTime: Long,
) : CacheHolder {

    /**
     * The accessors synchronize on this entry, so reads and writes of the flag from different
     * threads see each other.
     */
    @get:Synchronized
    @set:Synchronized
    var isAbandoned: Boolean = false
    var mediaItem: MediaItemHolder? = mediaItem

    private val createdTime: Long = System.currentTimeMillis()
    val cacheKey: String
        get() = key
    var tracker: IMediaPreloadTracker.PreloadParams? = null

    /**
     * A negative expiredTime turns expiry off. Otherwise, for example, an expiredTime of 5000
     * makes the entry expired from exactly 5000 ms after creation.
     */
    override fun isExpired(): Boolean =
        expiredTime >= 0 && (System.currentTimeMillis() - createdTime) >= expiredTime

    override fun release() {
        // The block runs with mediaItem as its receiver, so the calls inside resolve on it first.
        mediaItem?.run {
            release()
            reportAbandon()
        }
    }

    fun reportAbandon() {
        val tracker = this.tracker
        // Reports only when a tracker is set, tracker.preloaded is false and the entry is not yet
        // abandoned.
        if (tracker != null && !tracker.preloaded && !isAbandoned) {
            // The reason is decided at report time: an entry past expiredTime gives EXPIRED, and
            // any other gives OUT_OF_RANGE.
            if (isExpired()) {
                tracker.abandonReason = IMediaPreloadTracker.AbandonReason.EXPIRED
            } else {
                tracker.abandonReason = IMediaPreloadTracker.AbandonReason.OUT_OF_RANGE
            }
            IMediaPreloadTracker.Factory.getTracker().onPreloadAbandon(tracker)
        }
    }
}
