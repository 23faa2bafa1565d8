/*
 * Collects image-loading options for one BiliImageView and hands them to ImageRequestFactory on
 * submit. Callers set the public fields and the URI, then call submit exactly once. The builder
 * itself is passed to the factory, so it carries every setting.
 */
package app.core

import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import com.bilibili.lib.image2.bean.RoundingParams
import com.bilibili.lib.image2.view.BiliImageView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.request.Postprocessor

class ImageRequestBuilder2(
    val lifecycle: Lifecycle?
) {

    private var uriField: Uri? = null
    val uri get() = uriField

    /**
     * Returns this builder so calls can be chained.
     */
    fun setUri(uri: Uri?) = apply {
        uriField = uri
    }

    @DrawableRes
    var placeholderResId: Int? = null
    var placeholderDrawable: Drawable? = null
    var placeholderScaleType: ScaleType? = null

    @DrawableRes
    var errorResId: Int? = null
    var errorDrawable: Drawable? = null
    var errorScaleType: ScaleType? = null

    @DrawableRes
    var retryResId: Int? = null
    var retryDrawable: Drawable? = null

    @DrawableRes
    var overlayResId: Int? = null
    var overlayDrawable: Drawable? = null

    var enabled: Boolean = false

    var retryScaleType: ScaleType? = null

    var actualScaleType: ScaleType? = null

    var postprocessor: Postprocessor? = null

    var decoderOptions: ImageDecodeOptions? = null

    var focusPoint: PointF? = null

    var roundingParams: RoundingParams? = null

    var transformation: TransformationHolder? = null

    var tint: Pair<Int, PorterDuff.Mode>? = null

    var autoPlay: Boolean = false

    var fadeDurationMs: Int = 300

    var listener: ImageLoadingListener? = null

    var maxBitmapSize: Int = Int.MAX_VALUE

    var lifecycleListener: LifecycleListener2? = null

    /**
     * Starts as a fresh EmptyDrawable for each builder rather than null.
     */
    var emptyDrawable: Drawable? = EmptyDrawable()

    var targetWidth: Int = -1

    var targetHeight: Int = -1

    var loadImmediately: Boolean = true

    var retainOnDetach: Boolean = true

    /**
     * Both holder getters always return null.
     */
    val holder: ImageHolder? get() = null

    val emptyHolder: EmptyHolder2? get() = null

    private var submitted: Boolean = false

    fun submit(imageView: BiliImageView) {
        // A second submit throws IllegalStateException through error().
        if (submitted) {
            error("This request has been submitted !!!")
        }
        // Set before the checks below, so a submit that only logs still counts as the one allowed
        // call.
        submitted = true
        if (AppEnvironment.isInitialized()) {
            // A null from createRequest, or from onParamsUpdated, falls through to the
            // dropped-request log, which includes the URI.
            ImageRequestFactory
                .createRequest(this, imageView)
                ?.onParamsUpdated(null)
                ?: ImageRequestLogger.logError(
                    "BiliImageLoader",
                    "this image request is dropped, please guarantee the lifecycle is existing or alive:\n $uri"
                )
        } else {
            // Without initialization nothing is requested; only the error is logged.
            ImageRequestLogger.logError(
                "BiliImageLoader",
                "please initialize BiliImageInitializationConfig first !!!"
            )
        }
    }
}
