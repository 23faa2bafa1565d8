/*
 * Holds one serializable index card, reports its view type to the list, and picks the card's
 * identifier from its type fields.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class Card(
    var archive_time: String? = null,
    var ep_title_progress: String? = null,
    var latest_watch_time: String? = null,
    var progress: Float? = null,
    val season_id: String? = null,
    val aid: String? = null,
    var id: String? = null,
    var type: String? = null,
    var card_type: String? = null,
    val title: String? = null,
    val cover: String? = null,
    val desc: String? = null,
    val update_info: String? = null,
    val views: String? = null,
    val duration: String? = null,
    val rank: Int? = null,
    var isFirstCard: Boolean = false,

    var isLastCard: Boolean = false,

    //角标
    var badge: Badge? = null,

    ) : IIndexBaseModel {
    override fun getItemViewType(): ZoneIndexType = ZoneIndexType.CARD
    val cardId: String?
        get() {
            // Reading cardId copies a non-null card_type into type, so the getter changes state.
            card_type?.let {
                type = it
            }
            // With type "ugc" the result is id; with no type but a non-blank season_id, season_id;
            // otherwise aid.
            return when {
                type == "ogv" -> id
                type == "ugc" -> id
                isOgv -> season_id
                else -> aid
            }
        }
    val isOgv: Boolean
        get() = type == "ogv" || card_type == "ogv" || season_id?.isNotBlank() == true

    override fun areItemsTheSame(other: IIndexBaseModel): Boolean {
        // The cast throws for a non-Card; equality compares every constructor field.
        return this == other as Card
    }

    override fun areContentsTheSame(other: IIndexBaseModel): Boolean {
        // Returning false makes matching items always count as changed.
        return false
    }


}
