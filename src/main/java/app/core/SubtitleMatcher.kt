package app.core

import com.bilibili.model.TVSubtitleItem

/** Finds subtitles by language. */
object SubtitleMatcher {
    /** The first item of [subtitles] in language [lang] ("en", "zh-Hans" …); null for an empty key or none. */
    @JvmStatic
    fun findSubtitle(lang: String?, subtitles: List<TVSubtitleItem>?): TVSubtitleItem? {
        if (lang.isNullOrEmpty()) return null
        return subtitles?.firstOrNull { it.subtitle_lang == lang }
    }
}
