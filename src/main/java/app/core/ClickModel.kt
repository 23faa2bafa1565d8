package app.core

/** A click report: the event id, its extra values and the page type (1 native, 2 H5). */
data class ClickModel(
    val force: Boolean,
    val eventId: String,
    val extra: Map<String, String>,
    val pageType: Int
)
