package app.core

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.priletix.framework.base.BiliContext

/**
 * Drawables and colour-state lists of the running application, for helpers that have no context of
 * their own; null when the resource is 0 or missing or no application is running.
 */
object ThemeResources {

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? {
        val app = BiliContext.application() ?: return null
        return TintManager.get(app).getDrawable(resId)
    }

    @JvmStatic
    fun getColorStateList(resId: Int): ColorStateList? {
        val app = BiliContext.application() ?: return null
        return TintManager.get(app).getColorStateList(resId)
    }
}
