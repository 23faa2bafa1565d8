package app.core

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colour look-ups for the Tint views. */
object ThemeColorUtils {

    /** The colour of [colorRes] in the theme of [context]. */
    @JvmStatic
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /**
     * True when [drawable] carries padding of its own (a nine-patch or inset), which replaces the
     * view's padding when it becomes the background.
     */
    @JvmStatic
    fun shouldRestorePadding(drawable: Drawable?): Boolean = drawable != null && drawable.getPadding(Rect())
}
