package app.core

import com.bilibili.lib.image2.common.LifecycleImageRequest
import com.bilibili.lib.image2.fresco.FrescoImageRequest
import com.bilibili.lib.image2.view.BiliImageView

import java.util.concurrent.atomic.AtomicLong

/**
 * Builds image requests for BiliImageView; request ids come from one counter shared by the whole
 * process.
 */
object ImageRequestFactory {
    /**
     * Atomic so concurrent callers always get distinct ids.
     */
    val idCounter: AtomicLong = AtomicLong()
    fun createRequest(
        imageRequestBuilder: ImageRequestBuilder,
        imageView: BiliImageView
    ): ImageRequest? {
        // Stays null unless the view uses the Fresco delegate and the builder has a lifecycle, so
        // callers must handle null.
        var result: LifecycleImageRequest? = null
        if (imageView.imageImpl is FrescoImageDelegate) {
            // The same id is given to the Fresco request and to every wrapper around it.
            val requestId = nextRequestId()
            val request = ImageOptions.D.build(
                imageView,
                imageRequestBuilder.getUri(),
                imageRequestBuilder.isAutoPlayAnimation,
                imageRequestBuilder.getPlaceholderResId(),
                imageRequestBuilder.getFadeDuration(),
                imageRequestBuilder.getBackgroundResId(),
                imageRequestBuilder.getPlaceholderDrawable(),
                imageRequestBuilder.getPlaceholderScaleType(),
                imageRequestBuilder.getFailureImageResId(),
                imageRequestBuilder.getFailureImageDrawable(),
                imageRequestBuilder.getFailureScaleType(),
                imageRequestBuilder.getRetryImageResId(),
                imageRequestBuilder.getRetryImageDrawable(),
                imageRequestBuilder.getRepeatPostprocessor(),
                imageRequestBuilder.getActualImageScaleType(),
                imageRequestBuilder.getCacheStrategy(),
                imageRequestBuilder.getImageProcessor(),
                null,
                imageRequestBuilder.isClearCache(),
                imageRequestBuilder.getTransformation(),
                imageRequestBuilder.getRoundingParams(),
                imageRequestBuilder.getOverlayHolder(),
                imageRequestBuilder.getOverlayDrawable(),
                imageRequestBuilder.getTint(),
                imageRequestBuilder.getFocusPoint(),
                imageRequestBuilder.getAnimationListener(),
                imageRequestBuilder.getColorFilterId(),
                imageRequestBuilder.getColorFilterDrawable(),
                null,
                imageRequestBuilder.isProgressiveEnabled
            )
            var imageRequest: ImageRequest = FrescoImageRequest(request, imageView, requestId)
            // Because && binds tighter than ||, this reads as zg2.h(uri) OR (height > 0 AND width
            // > 0); one positive dimension alone skips size wrapping.
            if (zg2.h(imageRequestBuilder.getUri()) ||
                imageRequestBuilder.getHeight() > 0 && imageRequestBuilder.getWidth() > 0
            ) {
                // The flag picks which size wrapper is used; both wrap the same Fresco request.
                if (ImageLoadConfig.isNewSizeMeasureEnabled) {
                    val viewOverride =
                        ViewOverride(imageRequestBuilder.getWidth(), imageRequestBuilder.getHeight(), imageView)
                    imageRequest = ViewOverrideImageRequest(viewOverride, imageRequest, requestId)
                } else {
                    val sizeMeasure =
                        MeasureHolder(imageRequestBuilder.getWidth(), imageRequestBuilder.getHeight(), imageView)
                    imageRequest = SizeMeasureImageRequest(sizeMeasure, imageRequest, requestId)
                }
            }
            // a request is returned only when a lifecycle is set
            imageRequestBuilder.getLifecycle()?.let {
                // The lifecycle wrapper is always the outermost layer.
                result = LifecycleImageRequest(imageRequest, it, requestId)
            }
        }
        return result
    }

    /**
     * getAndIncrement returns the value before adding one, so ids run "0", "1", "2" and so on.
     */
    fun nextRequestId(): String {
        return idCounter.getAndIncrement().toString()
    }
}
