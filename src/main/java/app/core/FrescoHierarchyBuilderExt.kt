package app.core

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.facebook.drawee.drawable.ScaleTypeDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder

// The hierarchy properties of BiliImageView that Fresco's builder has no setter for, made from the
// parts Fresco has.

/** The background drawn with [scaleType] (Fresco draws backgrounds unscaled); null leaves it. */
fun GenericDraweeHierarchyBuilder.setBackgroundScaleType(scaleType: ScalingUtils.ScaleType?): GenericDraweeHierarchyBuilder = apply {
    val background = background
    if (background != null && scaleType != null) setBackground(ScaleTypeDrawable(background, scaleType))
}

/** An image shown over the view while it is pressed: Fresco's pressed-state overlay. Null leaves it. */
fun GenericDraweeHierarchyBuilder.setPressedImage(drawable: Drawable?): GenericDraweeHierarchyBuilder = apply {
    if (drawable != null) {
        setPressedStateOverlay(StateListDrawable().apply { addState(intArrayOf(android.R.attr.state_pressed), drawable) })
    }
}

/** The pressed-state overlay drawn with [scaleType]; null leaves it. */
fun GenericDraweeHierarchyBuilder.setPressedScaleType(scaleType: ScalingUtils.ScaleType?): GenericDraweeHierarchyBuilder = apply {
    val overlay = pressedStateOverlay
    if (overlay != null && scaleType != null) setPressedStateOverlay(ScaleTypeDrawable(overlay, scaleType))
}
