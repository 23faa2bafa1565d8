/*
 * Applies custom fonts to TextViews. applyTypefaceStyle reads the current typeface and picks style
 * 0, 1 or 2. applyFontStyle maps that style to the regular, bold or bold-italic path in
 * fontConfig's registry. loadCustomFont passes the path to FontUtils, and wrapWithViewPump wraps a
 * context for ViewPump.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * TextView 自定义字体工具：按粗体/粗斜体/常规样式应用字体。
 */
object TextFontHelper {

    var fontConfig = RegistryHolder()

    @JvmStatic
    fun applyTypefaceStyle(tv: TextView?): Boolean {
        val typeface: Typeface? = tv?.getTypeface()
        // A null view, a null typeface or a non-bold face uses style 0, so italic alone still gets
        // the regular font; bold italic gives 2, and bold alone gives 1.
        if (tv == null || typeface == null || !typeface.isBold()) {
            if (applyFontStyle(tv, 0)) {
                return true
            }
        } else {
            val typeface2: Typeface? = tv!!.getTypeface()
            if (typeface2 != null && typeface2.isItalic()) {
                if (applyFontStyle(tv, 2)) {
                    return true
                }
            } else if (applyFontStyle(tv, 1)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun applyFontStyle(tv: TextView?, style: Int): Boolean {
        if (tv != null) {
            val styleVal = when (style) {
                1 -> loadCustomFont(tv, fontConfig.registry.boldFontPath)
                2 -> loadCustomFont(tv, fontConfig.registry.boldItalicFontPath)
                else -> loadCustomFont(tv, fontConfig.registry.regularFontPath)
            }
            // loadCustomFont yields null only for a null view, and that case falls through to
            // false.
            styleVal?.let {
                return it
            }
        }
        return false
    }

    @JvmStatic
    fun loadCustomFont(tv: TextView?, str: String?): Boolean? {
        if (tv != null) {
            return FontUtils.applyFont(tv.context, tv, str)
        }
        return null
    }

    @JvmStatic
    fun wrapWithViewPump(context: Context?): Context? {
        context?.let {
            return ViewPumpContextWrapper.wrap(context)
        }
        return null
    }
}
