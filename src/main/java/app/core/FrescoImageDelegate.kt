/*
 * Adapts a Fresco DraweeHolder to the ImageViewDelegate contract for a BiliImageView host. The
 * calls must come in order: bindTo sets the host, init creates the holder, and parseAttributes
 * turns XML attributes into a PropertyStore and a GenericDraweeHierarchy, then installs that
 * hierarchy. Each time the controller or the hierarchy changes, the holder's top-level drawable is
 * handed back to the host through setSuperImageDrawable. URI loads are submitted as requests
 * against the host. Drawable, resource and bitmap loads only clear the controller and return
 * false.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent

import com.bilibili.lib.image2.view.BiliImageView
import com.facebook.common.internal.Objects
import com.facebook.drawee.drawable.AutoRotateDrawable
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.DraweeHolder
import com.facebook.imagepipeline.systrace.FrescoSystrace

/**
 * Image view delegate backed by a Fresco hierarchy holder.
 */
internal class FrescoImageDelegate(
    private val context: Context
) : ImageViewDelegate {

    /**
     * Created by init. Every method that dereferences it with !! throws until init has run.
     */
    private var holder: DraweeHolder<GenericDraweeHierarchy>? = null

    /**
     * Set by parseAttributes. The hierarchy setter and getOptions both require it.
     */
    private var propertyStore: PropertyStore? = null

    /**
     * Assigned by bindTo. It has to be set before parseAttributes, because that method and
     * buildHierarchy read the host's aspect ratio and resources.
     */
    lateinit var host: BiliImageView

    override fun parseAttributes(context: Context, attrs: AttributeSet?) {
        if (FrescoSystrace.isTracing()) {
            FrescoSystrace.beginSection("FrescoImageView#inflateHierarchy")
        }
        // Must be assigned before the hierarchy assignment below, because the setter binds the new
        // hierarchy to this store.
        propertyStore = PropertyStore(context, object : StoreCallback {})
        val builder = buildHierarchy(
            GenericInflater.inflate(context, attrs, BuilderConfigurer(propertyStore!!))
        )

        // Copies the ratio that buildHierarchy took from the inflated attributes, so the host view
        // sizes itself to match.
        host.aspectRatio = builder.desiredAspectRatio

        val placeholderImage = builder.getPlaceholderImage()
        if (placeholderImage is BitmapDrawable) {
            // Tags the bitmap with the device density, so Android draws it at its pixel size
            // instead of rescaling it from another density. The failure image below gets the same
            // treatment.
            placeholderImage.bitmap.density = context.resources.displayMetrics.densityDpi
        }
        val failureImage = builder.getFailureImage()
        if (failureImage is BitmapDrawable) {
            failureImage.bitmap.density = context.resources.displayMetrics.densityDpi
        }

        // Runs through the hierarchy setter. The holder must therefore already exist, and the
        // hierarchy is also bound to propertyStore and pushed to the host.
        hierarchy = builder.build()
        if (FrescoSystrace.isTracing()) {
            FrescoSystrace.endSection()
        }
    }

    /**
     * Always returns true. The actual loading happens inside the submitted request, which targets
     * the host view.
     */
    override fun loadUri(uri: Uri?): Boolean {
        val req = ImageRequestBuilder2(ImageContexts.of(context)).setUri(uri)
        req.submit(host)
        return true
    }

    override fun init() {
        try {
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.beginSection("DraweeView#init")
            }
            // The holder starts without a hierarchy. One is installed later through the hierarchy
            // setter.
            holder = DraweeHolder.create(null, context)
        } finally {
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.endSection()
            }
        }
    }

    /**
     * Maps each attribute-derived setting onto Fresco's builder. Scale types and rounding params
     * are converted through toDisplayType and toFacebookParams.
     */
    private fun buildHierarchy(builder: ImageHierarchyBuilder): GenericDraweeHierarchyBuilder {
        val hierarchyBuilder = GenericDraweeHierarchyBuilder(host.resources).apply {
            setBackgroundScaleType(toDisplayType(builder.backgroundScaleType))
            setPressedImage(builder.getPressedImage())
            builder.pressedStateOverlay?.let { setPressedStateOverlay(it) }
            setProgressBarImage(builder.getProgressBarImage())
            setFadeDuration(builder.fadeDuration)
            setDesiredAspectRatio(builder.aspectRatio)
            setPlaceholderImageScaleType(toDisplayType(builder.placeholderScaleType))
            setFailureImage(builder.getFailureImage())
            setRetryImageScaleType(toDisplayType(builder.retryScaleType))
            setRetryImage(builder.getRetryImage())
            setFailureImageScaleType(toDisplayType(builder.failureScaleType))
            setPressedScaleType(toDisplayType(builder.pressedScaleType))
            setPlaceholderImage(builder.placeholderImage)
            setOverlays(builder.overlays)
            setRoundingParams(toFacebookParams(builder.roundingParams))
        }
        // The progress image is wrapped for rotation only when it exists and the interval is
        // positive. With an interval of 0, it stays static.
        if (hierarchyBuilder.getProgressBarImage() != null && builder.progressBarAutoRotateInterval > 0) {
            hierarchyBuilder.setProgressBarImage(
                AutoRotateDrawable(hierarchyBuilder.getProgressBarImage()!!, builder.progressBarAutoRotateInterval)
            )
        }
        return hierarchyBuilder
    }


    /**
     * After the controller changes, the host receives the holder's current top-level drawable.
     */
    fun setController(draweeController: DraweeController?) {
        holder!!.setController(draweeController)
        host.setSuperImageDrawable(drawable)
    }

    var hierarchy: GenericDraweeHierarchy
        get() = holder!!.getHierarchy()
        set(hierarchy) {
            holder!!.setHierarchy(hierarchy)
            propertyStore!!.bindHierarchy(hierarchy)
            host.setSuperImageDrawable(drawable)
        }

    fun getController(): DraweeController? {
        return holder!!.getController()
    }

    override fun tag(): String {
        return Objects.toStringHelper(this)
            .add("holder", if (holder == null) "<no holder set>" else holder.toString())
            .toString()
    }

    private val drawable: Drawable?
        get() = holder!!.getTopLevelDrawable()

    fun hasHolder(): Boolean {
        return holder!!.hasHierarchy()
    }

    override fun getOptions(): ImageConfig {
        return propertyStore!!
    }

    override fun release() {
        holder!!.onDetach()
    }

    override fun reset() {
        holder!!.onAttach()
    }

    /**
     * Clears the controller and returns false, just as applyResource and loadBitmap below do.
     */
    override fun applyDrawable(drawable: Drawable?): Boolean {
        holder!!.setController(null)
        return false
    }

    override fun applyResource(resId: Int): Boolean {
        holder!!.setController(null)
        return false
    }

    override fun loadBitmap(bitmap: Bitmap): Boolean {
        holder!!.setController(null)
        return false
    }

    override fun bindTo(biliImageView: BiliImageView) {
        host = biliImageView
    }

    /**
     * Touch handling is delegated entirely to the holder. This requires init to have run.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        return holder!!.onTouchEvent(motionEvent)
    }
}
