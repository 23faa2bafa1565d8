/*
 * Serializable page of play history made of named modules of cards, plus a cursor and a has-more
 * flag. add merges another page into this one, and isEmpty checks whether any module still holds
 * cards.
 */
package com.bilibili.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayHistory(
    @SerialName("history_modules")
    var historyModules: ArrayList<VideoSet>?,
    @SerialName("cursor")
    var cursor: Long? = 0,
    @SerialName("has_more")
    var hasMore: Boolean?
) {
    /**
     * An empty or null list takes the other page's list object itself; otherwise cards only join
     * existing modules with equal names, so new-name modules are dropped and cursor and hasMore
     * stay unchanged.
     */
    fun add(history: PlayHistory) {
        if (historyModules.isNullOrEmpty()) {
            historyModules = history.historyModules
        } else {
            // Append cards of modules with the same name to the existing ones
            history.historyModules?.forEach { module ->
                historyModules?.forEach { oldModule ->
                    if (module.name == oldModule.name) {
                        // If oldModule.cards is null, these cards are skipped.
                        module.cards?.let { cards ->
                            oldModule.cards?.addAll(cards.toList())
                        }
                    }
                }
            }
        }
    }

    /**
     * True for a null or empty list, or when every module's cards are null or empty.
     */
    fun isEmpty(): Boolean {
        if (historyModules.isNullOrEmpty()) return true
        historyModules?.forEach {
            if (!it.cards.isNullOrEmpty()) return false
        }
        return true
    }
}
