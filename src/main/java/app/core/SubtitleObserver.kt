package app.core

import com.bilibili.model.TVSubtitleItem

/** Told the subtitle list of the playing video each time it is loaded ([SubtitleController2.addObserver]). */
interface SubtitleObserver {
    fun onSubtitles(subtitles: List<TVSubtitleItem>?)
}
