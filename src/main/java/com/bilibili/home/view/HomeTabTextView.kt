/*
 * Builds a focusable tab cell by inflating an icon-and-title layout into itself. The icon comes
 * either from a local drawable tinted with a color state list or from a URL loaded by Glide and
 * cropped to a circle. The title can be hidden without giving up its space.
 */
package com.bilibili.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.core.ColorIds
import app.core.HomeDrawables
import app.core.LayoutIds3
import app.core.ViewIds
import com.bumptech.glide.Glide

class HomeTabTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout into this view.
     */
    private val headTitle by lazy { findViewById<TextView>(ViewIds.headTitle) }
    private val headIcon by lazy { findViewById<ImageView>(ViewIds.headIcon) }

    init {
        // Focusable in both modes so the tab can take focus from the D-pad as well as in touch
        // mode.
        isFocusable=true
        isFocusableInTouchMode=true
        LayoutInflater.from(context).inflate(LayoutIds3.homeTabText , this)
    }

    fun setIcon(@DrawableRes id: Int) {
        // If the resource yields no drawable, the current icon is left as it is.
        ResourcesCompat.getDrawable(context.resources, id, context.theme)?.let {
            val drawable = DrawableCompat.wrap(it)
            // The color state list lets the icon color follow the view's state, such as selected
            // or focused.
            DrawableCompat.setTintList(drawable, context.resources.getColorStateList(ColorIds.homeTabIconTint, context.theme))
            headIcon.setImageDrawable(drawable)
        }
    }

    fun setTitleVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the title's space, so the tab keeps its size when
        // titles are toggled.
        headTitle.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setIcon(url: String?) {
        // The placeholder shows until Glide delivers the circular image.
        Glide.with(headIcon)
                .load(url)
                .circleCrop()
                .placeholder(HomeDrawables.defaultHeadIcon)
                .into(headIcon)
    }

    fun setTitle(title: String?) {
        headTitle.setText(title)
    }
}
