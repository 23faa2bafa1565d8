package app.core

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.facebook.drawee.drawable.ScaleTypeDrawable

// The hierarchy properties of BiliImageView that Fresco's builder has no setter for, made from the
// parts Fresco has.

/** The background drawn with [scaleType] (Fresco draws backgrounds unscaled); null leaves it. */
fun FrescoHierarchyBuilder.setBackgroundScaleType(scaleType: MatrixProvider?): FrescoHierarchyBuilder = apply {
    val background = background
    if (background != null && scaleType != null) setBackground(ScaleTypeDrawable(background, scaleType))
}

/** An image shown over the view while it is pressed: Fresco's pressed-state overlay. Null leaves it. */
fun FrescoHierarchyBuilder.setPressedImage(drawable: Drawable?): FrescoHierarchyBuilder = apply {
    if (drawable != null) {
        setPressedStateOverlay(StateListDrawable().apply { addState(intArrayOf(android.R.attr.state_pressed), drawable) })
    }
}

/** The pressed-state overlay drawn with [scaleType]; null leaves it. */
fun FrescoHierarchyBuilder.setPressedScaleType(scaleType: MatrixProvider?): FrescoHierarchyBuilder = apply {
    val overlay = pressedStateOverlay
    if (overlay != null && scaleType != null) setPressedStateOverlay(ScaleTypeDrawable(overlay, scaleType))
}
