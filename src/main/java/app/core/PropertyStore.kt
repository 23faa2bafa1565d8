package app.core

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import com.bilibili.lib.image2.bean.RoundingParams
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy

/**
 * Keeps the generic properties of one BiliImageView (read from its XML attributes, then changed by
 * requests) and applies them to the Fresco hierarchy: at once when one is bound, otherwise when
 * [bindHierarchy] is called. The last value set for each image slot wins.
 */
class PropertyStore(private val context: Context, private val callback: StoreCallback) : ImageConfig {

    private var hierarchy: GenericDraweeHierarchy? = null
    private val slots = LinkedHashMap<String, (GenericDraweeHierarchy) -> Unit>()

    override var roundingParams: RoundingParams? = null
        private set

    override fun setPlaceholderImage(resId: Int, scaleType: ScalingUtils.ScaleType?) =
        image("placeholder", resId) { h, d -> if (scaleType != null) h.setPlaceholderImage(d, scaleType) else h.setPlaceholderImage(d) }

    override fun setFailureImage(resId: Int, scaleType: ScalingUtils.ScaleType?) =
        image("failure", resId) { h, d -> if (scaleType != null) h.setFailureImage(d, scaleType) else h.setFailureImage(d) }

    override fun setRetryImage(resId: Int, scaleType: ScalingUtils.ScaleType?) =
        image("retry", resId) { h, d -> if (scaleType != null) h.setRetryImage(d, scaleType) else h.setRetryImage(d) }

    /**
     * The pressed image. Fresco fixes the pressed-state overlay when it builds the hierarchy (from
     * the same XML attributes), so it is only kept here.
     */
    var pressedImage: android.graphics.drawable.Drawable? = null
        private set

    fun setPressedImage(resId: Int, scaleType: ScalingUtils.ScaleType?) {
        if (resId.isValidId()) pressedImage = ContextCompat.getDrawable(context, resId)
    }

    fun setProgressBarImage(resId: Int, scaleType: ScalingUtils.ScaleType?) =
        image("progressBar", resId) { h, d -> if (scaleType != null) h.setProgressBarImage(d, scaleType) else h.setProgressBarImage(d) }

    override fun setBackgroundImage(resId: Int) = image("background", resId) { h, d -> h.setBackgroundImage(d) }

    override fun setActualImageColorFilter(color: Int, mode: PorterDuff.Mode) =
        slot("colorFilter") { it.setActualImageColorFilter(PorterDuffColorFilter(color, mode)) }

    override fun setRoundingParams(roundingParams: RoundingParams?) {
        this.roundingParams = roundingParams
        slot("rounding") { it.roundingParams = toFacebookParams(roundingParams) }
    }

    /** Applies every property set so far to [hierarchy], and later ones as they are set. */
    fun bindHierarchy(hierarchy: GenericDraweeHierarchy) {
        this.hierarchy = hierarchy
        slots.values.forEach { it(hierarchy) }
    }

    private fun image(name: String, resId: Int, apply: (GenericDraweeHierarchy, android.graphics.drawable.Drawable) -> Unit) {
        if (!resId.isValidId()) return
        val drawable = ContextCompat.getDrawable(context, resId) ?: return
        slot(name) { apply(it, drawable) }
    }

    private fun slot(name: String, apply: (GenericDraweeHierarchy) -> Unit) {
        slots[name] = apply
        hierarchy?.let(apply)
    }
}
