package app.core

/** An image an ImageRequestBuilder2 may carry ready-made instead of a URI; the builder has none yet. */
interface ImageHolder
