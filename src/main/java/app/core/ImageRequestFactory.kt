/*
 * Builds an image load request for a view whose image implementation is FrescoImageDelegate.
 * Options are copied from ImageRequestBuilder2 into ImageOptions.build to make a
 * FrescoImageRequest. That request may then be wrapped in a size-aware request and finally in a
 * LifecycleImageRequest. Every layer is built with the same id from a counter shared by all
 * callers. Any other image implementation, or a builder without a lifecycle, yields null.
 */
package app.core

import com.bilibili.lib.image2.common.LifecycleImageRequest
import com.bilibili.lib.image2.fresco.FrescoImageRequest
import com.bilibili.lib.image2.view.BiliImageView

import java.util.concurrent.atomic.AtomicLong

object ImageRequestFactory {
    /**
     * getAndIncrement keeps ids distinct across threads; the first id handed out is 0.
     */
    val idCounter: AtomicLong = AtomicLong()
    fun createRequest(
        imageRequestBuilder: ImageRequestBuilder2,
        imageView: BiliImageView
    ): PlayerFeature? {
        // Stays null unless both the Fresco check and the lifecycle check pass.
        var result: LifecycleImageRequest? = null
        if (imageView.getImageImpl() is FrescoImageDelegate) {
            val requestId = nextRequestId()
            // Loop count, bitmap transformation, cache strategy, background and rotation are
            // always null here, and dontAnimate is always false, whatever the builder holds.
            val request = ImageOptions.build(
                imageView = imageView,
                uri = imageRequestBuilder.uri,
                enableAutoPlayAnimation = imageRequestBuilder.autoPlay,
                playAnimationLoopCount = null,
                fadeDuration = imageRequestBuilder.fadeDurationMs,
                placeholderImageResId = imageRequestBuilder.placeholderResId,
                placeholderImageDrawable = imageRequestBuilder.placeholderDrawable,
                placeholderScaleType = imageRequestBuilder.placeholderScaleType,
                failureImageResId = imageRequestBuilder.errorResId,
                failureImageDrawable = imageRequestBuilder.errorDrawable,
                failureImageScaleType = imageRequestBuilder.errorScaleType,
                retryImageResId = imageRequestBuilder.retryResId,
                retryImageDrawable = imageRequestBuilder.retryDrawable,
                retryImageScaleType = imageRequestBuilder.retryScaleType,
                actualImageScaleType = imageRequestBuilder.actualScaleType,
                bitmapTransformation = null,
                imageLoadingListener = imageRequestBuilder.listener,
                resizeOption = imageRequestBuilder.emptyHolder,
                dontAnimate = false,
                thumbnailUrlTransformStrategy = imageRequestBuilder.transformation,
                roundingParams = imageRequestBuilder.roundingParams,
                imageCacheStrategy = null,
                overlayDrawable = imageRequestBuilder.overlayDrawable,
                actualImageColorFilterRes = imageRequestBuilder.tint,
                actualImageFocusPoint = imageRequestBuilder.focusPoint,
                animationListener = imageRequestBuilder.lifecycleListener,
                backgroundImageResId = null,
                backgroundImageDrawable = null,
                rotationOption = null,
                // The origin URI is always loaded: FrescoImageRequest has no path without it.
                useOrigin = true
            )
            var imageRequest: PlayerFeature = FrescoImageRequest(request, imageView, requestId)
            // Because && binds tighter than ||, this reads as requiresMeasureSize(uri) OR (height > 0 AND width
            // > 0); one positive dimension alone skips size wrapping.
            if (imageRequestBuilder.uri.requiresMeasureSize() ||
                imageRequestBuilder.targetHeight > 0 && imageRequestBuilder.targetWidth > 0
            ) {
                // Both branches build the same ViewOverride from targetWidth and targetHeight; the
                // config flag only chooses which wrapper class receives it.
                if (ImageLoadConfig.isNewSizeMeasureEnabled()) {
                    val viewOverride =
                        ViewOverride(imageRequestBuilder.targetWidth, imageRequestBuilder.targetHeight, imageView)
                    imageRequest = ViewOverrideImageRequest(viewOverride, imageRequest, requestId)
                } else {
                    val sizeMeasure =
                        ViewOverride(imageRequestBuilder.targetWidth, imageRequestBuilder.targetHeight, imageView)
                    imageRequest = SizeMeasureImageRequest(sizeMeasure, imageRequest, requestId)
                }
            }
            // a request is returned only when a lifecycle is set
            imageRequestBuilder.lifecycle?.let {
                // The lifecycle wrapper reuses requestId, so all layers of one request share a
                // single id.
                result = LifecycleImageRequest(imageRequest, it, requestId)
            }
        }
        return result
    }

    /**
     * Returns the counter's value before the increment, so ids go 0, 1, 2 as text.
     */
    fun nextRequestId(): String {
        return idCounter.getAndIncrement().toString()
    }
}
