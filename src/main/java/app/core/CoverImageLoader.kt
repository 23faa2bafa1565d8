/*
 * Image-pipeline postprocessor whose cache key wraps the transformation's key in a SimpleCacheKey.
 */
package app.core

import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.request.BasePostprocessor

class CoverImageLoader(val transformation: ImageTransformation) :
    BasePostprocessor() {

    var cachedSource: CacheKey? = null

    override fun getPostprocessorCacheKey(): CacheKey? {
        // The key is built once and then kept. While the transformation returns no key,
        // cachedSource stays null and the lookup is retried on each call.
        if (this.cachedSource == null) {
            cachedSource = transformation.getCacheKey()?.let {
                SimpleCacheKey(it)
            }
        }

        return cachedSource
    }
}
