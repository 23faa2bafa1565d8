package app.core

/** The page a pager shows: its position and the key of the page object there. */
data class PageSelection(val position: Int, val key: String)
