package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * The decode step of one image request: with a [transparentBackgroundColor], the transparent parts
 * of a decoded image are filled with that colour; otherwise the image is left as decoded.
 * [animated] tells whether the request may play animations.
 */
class ThumbnailProcessor(
    val identityId: String,
    val animated: Boolean,
    val transparentBackgroundColor: Int?,
) : BasePostprocessor() {

    override fun getName(): String = "ThumbnailProcessor"

    override fun process(bitmap: Bitmap) {
        val color = transparentBackgroundColor ?: return
        if (!bitmap.hasAlpha() || !bitmap.isMutable) return
        val copy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        bitmap.eraseColor(color)
        Canvas(bitmap).drawBitmap(copy, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        copy.recycle()
    }

    override fun getPostprocessorCacheKey(): CacheKey? =
        transparentBackgroundColor?.let { SimpleCacheKey("thumbnail-bg-$it") }
}
