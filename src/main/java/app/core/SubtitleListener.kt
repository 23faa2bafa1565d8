package app.core

import com.bilibili.model.TVSubtitleItem

/**
 * Told the subtitle size ([onSizeChanged], pixels) and the selected subtitle ([onSelected]: the
 * item or null, the screen width and item offset in pixels, whether the user chose it)
 * ([SubtitleController2.addListener]).
 */
interface SubtitleListener {
    fun onSizeChanged(size: Int)

    fun onSelected(item: TVSubtitleItem?, screenWidth: Int, offset: Int, byUser: Boolean)
}
