package app.core

import app.core.kb
import app.core.sg
import app.core.v32

class CoverImageLoader(val transformation: ImageTransformation) :
    kb() {

    var cachedSource: sg? = null

    /**
     * The source is built once and cached. A null cache key leaves it null, so the next call tries
     * again.
     */
    override fun a(): sg? {
        if (this.cachedSource == null) {
            cachedSource = transformation.getCacheKey()?.let {
                v32(it)
            }
        }

        return cachedSource
    }
}
