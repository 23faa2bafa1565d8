/*
 * Returns the first subtitle whose subtitle_lang equals the requested language. It returns null
 * when either input is null or empty, or when nothing matches.
 */
package app.core

import com.bilibili.model.TVSubtitleItem

object SubtitleFinder {

    fun findSubtitle(lan: String?, params: List<TVSubtitleItem>?): TVSubtitleItem? {
        if (!params.isNullOrEmpty() && !lan.isNullOrEmpty()) {
            for (entry in params) {
                if (entry.subtitle_lang.equals(lan)) {
                    return entry
                }
            }
        }
        return null
    }
}
