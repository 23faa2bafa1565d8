package app.core

/** A player report: what was played, where from, and the player's state and settings. */
data class PlayerModel(
    val force: Boolean,
    val eventId: String,
    val playFromSpmid: String,
    val seasonId: String,
    val type: Int,
    val subType: Long,
    val epId: String,
    val progress: String,
    val avid: String,
    val cid: String,
    val networkType: Int,
    val danmaku: Int,
    val status: Int,
    val playMethod: Int,
    val playType: Int,
    val playerSessionId: String,
    val speed: String,
    val playerClarity: String,
    val isAutoplay: Int,
    val videoFormat: Int,
    val extra: Map<String, String>,
    val pageType: Int
)
