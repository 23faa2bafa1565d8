/*
 * Collects every image display setting into one immutable options object, turning the image view
 * library's option types into the Fresco types the fields hold. The companion build method takes
 * the caller's settings, resolves each drawable slot through loadDrawable, and maps scale types
 * and rounding parameters. It also wraps both listeners and picks the thumbnail transformation,
 * then calls the constructor by position. A listener from createImageListener is always attached,
 * so the view updates its rounding after every load that succeeds or fails.
 */
package app.core

import android.content.Context
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import com.bilibili.lib.image2.view.BiliImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice
import com.facebook.imagepipeline.request.Postprocessor
import kotlin.Pair

/**
 * transparentBackgroundColor is the only parameter with a default, and build never passes it, so
 * options made by build always carry null there.
 */
class ImageOptions(
    val uri: Uri?, val enableAutoPlayAnimation: Boolean,
    val playAnimationLoopCount: Int?, val fadeDuration: Int,
    val placeholderImageResId: Int?, val placeholderImageDrawable: Drawable?,
    val placeholderScaleType: ScalingUtils.ScaleType?, val failureImageResId: Int?,
    val failureImageDrawable: Drawable?, val failureImageScaleType: ScalingUtils.ScaleType?,
    val retryImageResId: Int?, val retryImageDrawable: Drawable?,
    val retryImageScaleType: ScalingUtils.ScaleType?,
    val actualImageScaleType: ScalingUtils.ScaleType?,
    val processor: Postprocessor?, val controllerListener: ImageListenerSubscriber<ImageInfo>?,
    val resizeOptions: ResizeOptions?,
    val dontAnimate: Boolean, val thumbnailUrlTransformation: Transformations,
    val roundingParams: RoundingParams?,
    val imageCacheStrategy: CacheChoice, val overlayDrawable: Drawable?,
    val actualImageColorFilterRes: Pair<Int, PorterDuff.Mode>?,
    val actualImageFocusPoint: PointF?,
    val animationListener: BaseAnimationListener?, val backgroundImageResId: Int?,
    val backgroundImageDrawable: Drawable?,
    val rotationOptions: RotationOptions?,
    val useOrigin: Boolean,
    val transparentBackgroundColor: Int? = null
) {

    /**
     * Being the companion object, build and loadDrawable are called directly on ImageOptions
     * despite the Builder name.
     */
    companion object Builder {
        /**
         * An explicit drawable always wins over its resource id. A missing cache strategy becomes
         * CacheChoice.DEFAULT, and a missing thumbnail strategy uses TransformationWrapperFactory's default
         * transformation.
         */
        fun build(
            imageView: BiliImageView,
            uri: Uri?,
            enableAutoPlayAnimation: Boolean,
            playAnimationLoopCount: Int?,
            fadeDuration: Int,
            placeholderImageResId: Int?,
            placeholderImageDrawable: Drawable?,
            placeholderScaleType: ScaleType?,
            failureImageResId: Int?,
            failureImageDrawable: Drawable?,
            failureImageScaleType: ScaleType?,
            retryImageResId: Int?,
            retryImageDrawable: Drawable?,
            retryImageScaleType: ScaleType?,
            actualImageScaleType: ScaleType?,
            bitmapTransformation: ImageTransformation?,
            imageLoadingListener: ImageLoadingListener?,
            resizeOption: EmptyHolder2?,
            dontAnimate: Boolean,
            thumbnailUrlTransformStrategy: TransformationHolder?,
            roundingParams: com.bilibili.lib.image2.bean.RoundingParams?,
            imageCacheStrategy: CacheChoice?,
            overlayDrawable: Drawable?,
            actualImageColorFilterRes: Pair<Int, PorterDuff.Mode>?,
            actualImageFocusPoint: PointF?,
            animationListener: LifecycleListener2?,
            backgroundImageResId: Int?,
            backgroundImageDrawable: Drawable?,
            rotationOption: RotationOptions?,
            useOrigin: Boolean
        ): ImageOptions {
            // The view's context is used both to load resource drawables and to read the display
            // density below.
            val context: Context = imageView.context
            // Only a non-null transformation yields a postprocessor; otherwise the processor field
            // stays null.
            val optionsProcessor =
                if (bitmapTransformation != null) CoverImageLoader(bitmapTransformation) else null
            // The caller's listener and the view's own listener are both registered on this
            // subscriber, which is stored as controllerListener.
            val l = ImageListenerSubscriber<ImageInfo>(imageLoadingListener, uri)
            l.addListener(createImageListener(imageView))
            var placeholderDrawable: Drawable? = placeholderImageDrawable
            if (placeholderDrawable == null) {
                // loadDrawable returns null for a null, 0 or -1 id, so the placeholder can still
                // end up null.
                placeholderDrawable = loadDrawable(context, placeholderImageResId)
            }
            // Sets the bitmap's density to the screen's densityDpi so it is treated as matching
            // this display; this changes the bitmap of a caller-supplied BitmapDrawable too.
            if (placeholderDrawable is BitmapDrawable) {
                placeholderDrawable.bitmap.density =
                    context.resources.displayMetrics.densityDpi
            }
            // Same explicit-then-resource resolution and density stamping as the placeholder.
            var failureDrawable: Drawable? = failureImageDrawable
            if (failureDrawable == null) {
                failureDrawable = loadDrawable(context, failureImageResId)
            }
            if (failureDrawable is BitmapDrawable) {
                failureDrawable.bitmap.density =
                    context.resources.displayMetrics.densityDpi
            }
            // Retry drawable resolves the same way but its bitmap density is left as it is.
            var retryDrawable: Drawable? = retryImageDrawable
            if (retryDrawable == null) {
                retryDrawable = loadDrawable(context, retryImageResId)
            }
            // Each ScaleType from the view library is converted to the Fresco
            // ScalingUtils.ScaleType that the constructor expects.
            val facePlacehodler = toDisplayType(placeholderScaleType)
            val faceFailure = toDisplayType(failureImageScaleType)
            val faceRetry = toDisplayType(retryImageScaleType)
            val faceActual = toDisplayType(actualImageScaleType)
            // Converts the image2 bean RoundingParams to Fresco's RoundingParams.
            val params = toFacebookParams(roundingParams)
            // defaultCacheChoice is consulted only when a strategy was given.
            val cc: CacheChoice =
                imageCacheStrategy?.let { defaultCacheChoice(it) } ?: CacheChoice.DEFAULT
            // The caller's animation listener is adapted to Fresco's BaseAnimationListener only
            // when supplied; otherwise the field stays null.
            var lintener: BaseAnimationListener? = null
            if (animationListener != null) {
                lintener = AnimationListenerAdapter(animationListener)
            }
            // Background follows the same explicit-drawable-then-resource rule, without density
            // changes.
            var backDrawable: Drawable? = backgroundImageDrawable
            if (backDrawable == null) {
                backDrawable = loadDrawable(context, backgroundImageResId)
            }
            // Without a strategy a new wrapper is created on each call and only its transformation
            // is kept.
            val t =
                thumbnailUrlTransformStrategy?.transformation ?: TransformationWrapperFactory.create().transformation
            // Argument order must match the constructor exactly. The resize slot is passed as null
            // here: resizeOption carries no size.
            return ImageOptions(
                uri, enableAutoPlayAnimation, playAnimationLoopCount, fadeDuration,

                placeholderImageResId, placeholderDrawable, facePlacehodler,

                failureImageResId, failureDrawable, faceFailure,

                retryImageResId, retryDrawable, faceRetry,

                faceActual,

                optionsProcessor, l, null, dontAnimate, t, params, cc,

                overlayDrawable, actualImageColorFilterRes, actualImageFocusPoint,

                lintener, backgroundImageResId, backDrawable, rotationOption, useOrigin

            )
        }

        /**
         * Treats null, 0 and -1 as no resource and skips ContextCompat; any other id is resolved
         * against the context, and ContextCompat throws Resources.NotFoundException for an id that
         * does not exist.
         */
        fun loadDrawable(context: Context, resId: Int?): Drawable? {
            return if (resId == null || resId == 0 || resId == -1) {
                null
            } else ContextCompat.getDrawable(context, resId)
        }

        /**
         * Returns a new listener bound to this view on each call.
         */
        fun createImageListener(imageView: BiliImageView): ImageLoadingListener {
            return ImageViewLoadListener(imageView)
        }

        internal class ImageViewLoadListener(val imageView: BiliImageView) : ImageLoadingListener {
            override fun onLoadSuccess(info: SizedAnimation?) {
                // Keeps the view's rounding params only for animated results: if params are set
                // and the result has no animatable (info, animateInfo or animatable is null), null
                // is applied instead. Example: a static image with rounding set gets null, an
                // animated one with an animatable gets the view's params, and a view without
                // params always gets null.
                imageView.getRoundingParamsHelper().applyRoundingParams(
                    imageView,
                    if ((imageView.getGenericProperties().roundingParams != null) && (info == null || info.animateInfo == null || (info.animateInfo?.animatable == null))
                    ) null else imageView.getGenericProperties().roundingParams
                )
            }

            /**
             * Adds nothing to the interface's default start handling.
             */
            override fun onLoadStart(uri: Uri?) {
                super.onLoadStart(uri)
            }

            /**
             * A failed load always clears rounding by applying null.
             */
            override fun onLoadFailure(err: Throwable?) {
                imageView.getRoundingParamsHelper().applyRoundingParams(imageView, null)
            }

        }

    }
}
