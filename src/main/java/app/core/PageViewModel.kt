package app.core

/**
 * A page view: the page's event id, the page it was entered from, how it was loaded, how long it
 * was shown (from [start] to [end], ms), extra values and the page type (1 native, 2 H5).
 */
data class PageViewModel(
    val force: Boolean,
    val eventId: String,
    val eventIdFrom: String,
    val loadType: Int,
    val duration: Long,
    val extended: Map<String, String>,
    val pageType: Int,
    val start: Long,
    val end: Long
)
