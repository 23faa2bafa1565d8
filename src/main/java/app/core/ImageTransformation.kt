package app.core

/** A change made to a decoded bitmap; its cache key keeps transformed results apart in the cache. */
interface ImageTransformation {
    fun getCacheKey(): String?
}
