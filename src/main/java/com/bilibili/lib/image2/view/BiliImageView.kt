/*
 * An ImageView that hands loading of bitmaps, drawables, resources and URIs to a
 * FrescoImageDelegate, and uses ImageView's own setter only when the delegate returns false. Each
 * entry point calls initImpl, so the delegate and rounding helper are built once, whichever is
 * reached first. The delegate is reset on attach and released on detach. Before measuring,
 * aspectRatio rewrites the measure specs, and before drawing, the rounding helper draws onto the
 * canvas. Drawables follow the view's visibility only when legacy visibility handling is on.
 */
package com.bilibili.lib.image2.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import app.core.ColorTinter
import app.core.FrescoImageDelegate
import app.core.ImageConfig
import app.core.ImageViewDelegate
import app.core.RoundingParamsHelper
import app.core.TintableCallback
import com.facebook.drawee.view.AspectRatioMeasure

open class BiliImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * 给View设置宽高比后，测量时会根据宽高比和一条边的大小，修改另一条边的大小。
     */
    var aspectRatio: Float = 0F
        set(value) {
            // Equal values return early to avoid a needless layout pass; any change asks for
            // layout so onMeasure applies the new ratio.
            if (value == field) return
            field = value
            requestLayout()
        }

    /**
     * Makes initImpl a no-op after its first run, so repeated setter calls never build a second
     * delegate.
     */
    private var initialized = false
    /**
     * When true, the current drawable's visibility is synced to the view on attach, detach and
     * visibility changes.
     */
    private var legacyVisibilityHandlingEnabled: Boolean = false

    private var detached = false
    private var tintableCallback: TintableCallback? = null


    private lateinit var roundingParamsHelper: RoundingParamsHelper
    private lateinit var imageViewImpl: ImageViewDelegate

    /**
     * One reused spec object, so measuring allocates nothing.
     */
    private val measureHolder = AspectRatioMeasure.Spec()
    private val tintHelper = ColorTinter(this)

    init {
        initImpl(context)
        imageViewImpl.parseAttributes(context, attrs)
        onInitAttributes(attrs, defStyleAttr, 0)
    }

    private fun initImpl(context: Context) {
        if (initialized) return
        initialized = true
        imageViewImpl = FrescoImageDelegate(context)
        imageViewImpl.bindTo(this)
        imageViewImpl.init()
        roundingParamsHelper = RoundingParamsHelper()

        // Only the tint list's default color is applied, as a plain color filter.
        val tintList = imageTintList
        if (tintList != null) setColorFilter(tintList.defaultColor)

        // The global switch is read once here, so changing it later leaves existing views alone;
        // setLegacyVisibilityHandlingEnabled overrides it per view.
        legacyVisibilityHandlingEnabled =
            globalLegacyVisibilityHandlingEnabled && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N
    }


    private fun updateDrawableVisibility() {
        if (legacyVisibilityHandlingEnabled) {
            // The false argument asks the drawable not to restart any animation when it becomes
            // visible.
            drawable?.setVisible(visibility == VISIBLE, false)
        }
    }

    override fun draw(canvas: Canvas) {
        // The rounding helper draws before super.draw, so whatever it paints lies beneath the
        // view's own content.
        roundingParamsHelper.draw(canvas, width, height)
        super.draw(canvas)
    }

    /**
     * 设置叠加染色
     */
    @JvmOverloads
    fun setImageTint(@ColorRes colorId: Int, mode: PorterDuff.Mode? = null) {
        initImpl(context)
        tintHelper.setTint(colorId, mode)
    }

    fun getGenericProperties(): ImageConfig {
        initImpl(context)
        return imageViewImpl.getOptions()
    }

    /**
     * Skips the delegate check in setImageDrawable and sets the drawable on ImageView directly.
     */
    internal fun setSuperImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
    }

    fun setLegacyVisibilityHandlingEnabled(legacyVisibilityHandlingEnabled: Boolean) {
        this.legacyVisibilityHandlingEnabled = legacyVisibilityHandlingEnabled
    }

    fun setTintableCallback(callback: TintableCallback) {
        tintableCallback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateDrawableVisibility()
        detached = false
        // Temporary and full detach both release the delegate, and both reattach paths reset it.
        imageViewImpl.reset()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateDrawableVisibility()
        detached = true
        imageViewImpl.release()
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        updateDrawableVisibility()
        detached = false
        imageViewImpl.reset()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureHolder.apply {
            this.width = widthMeasureSpec
            this.height = heightMeasureSpec
        }
        // Changes one spec to fit the ratio and padding; for example, with ratio 2, an exact width
        // of 400 and no padding, a free height becomes 200.
        AspectRatioMeasure.updateMeasureSpec(
            measureHolder, aspectRatio, layoutParams, paddingLeft + paddingRight, paddingTop + paddingBottom
        )
        super.onMeasure(measureHolder.width, measureHolder.height)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Tells the rounding helper the bounds changed before the next draw.
        roundingParamsHelper.onSizeChanged()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        updateDrawableVisibility()
        detached = true
        imageViewImpl.release()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateDrawableVisibility()
    }

    @Deprecated("Use {@link #setController(DraweeController)} instead.")
    override fun setImageBitmap(bm: Bitmap) {
        initImpl(context)
        // The delegate returns true if it took the bitmap; otherwise rounding is applied with null
        // params and ImageView shows it directly.
        if (!imageViewImpl.loadBitmap(bm)) {
            roundingParamsHelper.applyRoundingParams(this, null)
            super.setImageBitmap(bm)
        }
    }

    @Deprecated("Use {@link #setController(DraweeController)} instead.")
    override fun setImageDrawable(drawable: Drawable?) {
        initImpl(context)
        if (!imageViewImpl.applyDrawable(drawable)) {
            roundingParamsHelper.applyRoundingParams(this, null)
            super.setImageDrawable(drawable)
        }
    }

    @Deprecated("Use {@link #setController(DraweeController)} instead.")
    override fun setImageResource(resId: Int) {
        initImpl(context)
        if (!imageViewImpl.applyResource(resId)) {
            roundingParamsHelper.applyRoundingParams(this, null)
            super.setImageResource(resId)
        }
    }

    override fun setImageURI(uri: Uri?) {
        initImpl(context)
        if (!imageViewImpl.loadUri(uri)) {
            roundingParamsHelper.applyRoundingParams(this, null)
            super.setImageURI(uri)
        }
    }

    override fun toString(): String {
        // Before initImpl has run there is no delegate to ask, so a fixed name is returned.
        if (!initialized) {
            return "BiliImageView"
        }
        return imageViewImpl.tag()
    }


    /**
     * 子类可覆盖以解析自定义属性
     */
    open fun onInitAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {

    }

    internal fun getImageImpl(): ImageViewDelegate = imageViewImpl

    internal fun getRoundingParamsHelper(): RoundingParamsHelper = roundingParamsHelper

    companion object {
        @JvmStatic
        private var globalLegacyVisibilityHandlingEnabled = false

        @JvmStatic
        fun setGlobalLegacyVisibilityHandlingEnabled(legacyVisibilityHandlingEnabled: Boolean) {
            this.globalLegacyVisibilityHandlingEnabled = legacyVisibilityHandlingEnabled
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The delegate sees the event first, and ImageView handles it only when the delegate
        // returns false.
        return imageViewImpl.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
