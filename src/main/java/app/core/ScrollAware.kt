package app.core

/** A row that reacts when the list around it hands it a scroll in one direction. */
interface ScrollAware {
    fun onScroll(forwardScroll: Boolean)
}
