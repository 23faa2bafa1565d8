package app.core

/**
 * The ids the script engine knows a playing item by: the work (the season of an episode, else the
 * video's avid) and the video within it (the episode, else the cid). Empty without an item.
 */
fun Video.PlayableParams?.pickFallbackValue(): String {
    val identity = this?.submitUrl ?: return ""
    return identity.seasonId?.takeIf { it.isNotEmpty() } ?: identity.avid.orEmpty()
}

fun Video.PlayableParams?.pickPreferredValue(): String {
    val identity = this?.submitUrl ?: return ""
    return identity.epid?.takeIf { it.isNotEmpty() } ?: identity.cid.toString()
}
