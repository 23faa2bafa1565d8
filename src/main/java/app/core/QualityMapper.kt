package app.core

import com.bilibili.player.resource.MediaResource
import com.bilibili.player.resource.PlayIndex

/** Maps between a media resource's qualities (qn) and the indexes of its play-index list. */
object QualityMapper {
    /** The index of the play index of [quality], or -1. */
    @JvmStatic
    fun toIndex(resource: MediaResource, quality: Int): Int = resource.findIndexByQn(quality)

    /** The play index at [index], or null when there is none. */
    @JvmStatic
    fun toPlayIndex(resource: MediaResource, index: Int): PlayIndex? = resource.vodIndex?.videoList?.getOrNull(index)

    /** The quality of the play index at [index], or -1. */
    @JvmStatic
    fun toQuality(resource: MediaResource, index: Int): Int = toPlayIndex(resource, index)?.quality ?: -1
}
