package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Resolves the drawables and colour-state lists that the Tint views and their helpers apply, in the
 * context of one view. A 0 or unknown resource gives null.
 */
class TintManager private constructor(private val context: Context) {

    fun getDrawable(@DrawableRes resId: Int): Drawable? {
        if (resId == 0) return null
        return try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    fun getColorStateList(@ColorRes resId: Int): ColorStateList? {
        if (resId == 0) return null
        return try {
            ContextCompat.getColorStateList(context, resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    companion object {
        @JvmStatic
        fun get(context: Context): TintManager = TintManager(context)
    }
}
