package app.core

import com.bilibili.model.SubtitleSize
import com.bilibili.model.TVSubtitle
import com.bilibili.model.TVSubtitleItem

/**
 * Observers and listeners are kept apart, each with its own add and remove pair.
 */
interface SubtitleController2 : CapabilityProvider {
    fun addObserver(observer: SubtitleObserver)

    fun removeObserver(observer: SubtitleObserver)

    fun addListener(listener: SubtitleListener)
    fun removeListener(listener: SubtitleListener)

    fun selectSubtitle(index: Int)

    fun applySubtitle(subtitle: TVSubtitleItem, byUser: Boolean)

    /**
     * Accepts null as well as a subtitle set.
     */
    fun updateSubtitles(subtitles: TVSubtitle?)

    fun setSubtitleSize(size: SubtitleSize)

    fun currentSubtitle(): TVSubtitleItem?

    fun subtitleItems(): List<TVSubtitleItem>?

    fun currentIndex(): Int

    /** The settings tab shown first in the subtitle menu (0 languages, 1 sizes), as last chosen. */
    fun subtitleStyle(): Int

    fun onSubtitleTabSelected(position: Int)

    /** How the player keeps this service: for the player's life. */
    fun getLayerInfo(): ComponentProvider.ServiceInfo = ComponentProvider.ServiceInfo(true)
}
