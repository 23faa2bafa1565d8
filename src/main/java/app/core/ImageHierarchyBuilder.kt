/*
 * Collects settings for an image view's drawable hierarchy: resource ids for the placeholder,
 * failure, retry, pressed and progress-bar images, their scale types, and the fade, aspect ratio,
 * colour, rounding and overlays. The constructor calls reset, so every instance starts with a 300
 * fade and the companion's default scale types. Image resources are kept as ids and turned into
 * Drawables by getDrawable only when a getter is called. The image and overlay setters return the
 * builder for chaining; the scale-type, colour, fade, ratio and rounding setters return nothing.
 */
package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import com.bilibili.lib.image2.bean.RoundingParams

class ImageHierarchyBuilder {
    var backgroundScaleType: ScaleType? = null
        private set
    val context: Context
    var aspectRatio = 0.0f
        private set
    var backgroundColor = 0
        private set
    var fadeDuration = 0
        private set
    /**
     * Resource ids start at 0. Any id that fails isValidId() resolves to a null image.
     */
    var failureRes = 0
        private set
    var failureScaleType: ScaleType? = null
        private set
    var placeholderRes = 0
        private set
    var placeholderScaleType: ScaleType? = null
        private set
    var pressedRes = 0
        private set
    var pressedScaleType: ScaleType? = null
        private set

    var retryScaleType: ScaleType? = null
        private set
    var retryRes = 0
        private set
    var progressBarRes = 0
        private set
    var roundingParams: RoundingParams? = null
        private set
    var pressedStateOverlay: Drawable? = null
        private set

    /**
     * Null means no overlay. setOverlay stores at most one element here.
     */
    var overlays: List<Drawable>? = null
        private set

    /** Milliseconds per turn of the progress-bar image; 0 leaves it still. */
    var progressBarAutoRotateInterval = 0

    constructor(context: Context) {
        this.context = context
        reset()
    }

    fun getRetryImage(): Drawable? {
        return getDrawable(retryRes)
    }

    /**
     * The Drawable is resolved from context on each call and is not cached by this class.
     */
    fun getDrawable(resId: Int): Drawable? {
        return if (resId.isValidId()) {
            ContextCompat.getDrawable(context, resId)
        } else {
            null
        }
    }

    val placeholderImage: Drawable?
        get() = getDrawable(placeholderRes)

    /**
     * Resets the fade, aspect ratio, scale types, overlays, rounding and background colour. The
     * image resource ids and progressBarAutoRotateInterval keep their values.
     */
    fun reset() {
        fadeDuration = 300
        aspectRatio = 0.0f
        // Placeholder, retry, failure and pressed images all use defaultBackgroundScaleType, while
        // the background uses defaultScaleType.
        placeholderScaleType = defaultBackgroundScaleType
        retryScaleType = defaultBackgroundScaleType
        failureScaleType = defaultBackgroundScaleType
        pressedScaleType = defaultBackgroundScaleType
        backgroundScaleType = defaultScaleType
        overlays = null
        pressedStateOverlay = null
        roundingParams = null
        backgroundColor = 0
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
    }

    fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun setFadeDuration(fadeDuration: Int) {
        this.fadeDuration = fadeDuration
    }

    fun setFailureImage(resId: Int): ImageHierarchyBuilder {
        failureRes = resId
        return this
    }

    fun setFailureScaleType(failureScaleType: ScaleType?) {
        this.failureScaleType = failureScaleType
    }

    fun setOverlay(overlay: Drawable?): ImageHierarchyBuilder {
        // A null overlay clears the list instead of storing an empty one.
        overlays = if (overlay == null) {
            null
        } else {
            listOf(overlay)
        }
        return this
    }

    fun setPlaceholderImage(resId: Int): ImageHierarchyBuilder {
        placeholderRes = resId
        return this
    }

    fun setPlaceholderScaleType(placeholderScaleType: ScaleType?) {
        this.placeholderScaleType = placeholderScaleType
    }

    fun setPressedImage(resId: Int): ImageHierarchyBuilder {
        pressedRes = resId
        return this
    }

    fun getPressedImage(): Drawable? {
        return getDrawable(pressedRes)
    }

    fun setPressedScaleType(pressedScaleType: ScaleType?) {
        this.pressedScaleType = pressedScaleType
    }

    fun setPressedStateOverlay(cd: Drawable?): ImageHierarchyBuilder {
        if (cd == null) {
            pressedStateOverlay = null
        } else {
            // The drawable is registered only for the pressed state, so the overlay shows only
            // while the view is pressed. Passing null removes it.
            val sld = StateListDrawable()
            sld.addState(intArrayOf(android.R.attr.state_pressed), cd)
            pressedStateOverlay = sld
        }
        return this
    }

    fun setProgressBarImage(resId: Int): ImageHierarchyBuilder {
        progressBarRes = resId
        return this
    }

    fun getProgressBarImage(): Drawable? {
        return getDrawable(progressBarRes)
    }

    fun setRetryImage(resId: Int): ImageHierarchyBuilder {
        retryRes = resId
        return this
    }

    fun setRetryScaleType(retryScaleType: ScaleType?) {
        this.retryScaleType = retryScaleType
    }

    fun setRoundingParams(roundingParams: RoundingParams?) {
        this.roundingParams = roundingParams
    }

    fun setBackgroundScaleType(backgroundScaleType: ScaleType?) {
        this.backgroundScaleType = backgroundScaleType
    }

    fun getFailureImage(): Drawable? {
        return getDrawable(failureRes)
    }

    companion object {
        /**
         * The two defaults reset applies: DEFAULT for the per-image scale types and DEFAULT_ACTUAL
         * for the background.
         */
        val defaultBackgroundScaleType = ScaleType.DEFAULT
        val defaultScaleType = ScaleType.DEFAULT_ACTUAL
    }
}
