package app.core

/** Given as a request's overlay to mean "leave the view's overlay as it is" (null clears it). */
class NoOverlayDrawable : EmptyDrawable()
