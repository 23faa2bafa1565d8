/*
 * Shows an icon above or beside a label, both read from the ActionButton styled attributes when
 * the view is created. The view registers itself as its own click listener in init, so onClick
 * runs for every click and passes it to whatever listener was last given to
 * setOnActionClickListener. Until one is given, clicks do nothing. The icon and label can be
 * changed later through setDrawable and setText.
 */
package com.bilibili.basecomponent.view

import com.bstar.intl.tv.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

class ActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Looked up on first use and cached, so it must not be read before the layout is inflated in
     * init.
     */
    private val ivDrawable: ImageView by lazy { findViewById(R.id.iv_drawable) }
    private val tvText: TextView by lazy { findViewById(R.id.tv_text) }
    private var onActionClickListener: OnClickListener? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ActionButton,
            defStyleAttr,
            0
        )
        // Must run before ivDrawable and tvText are first read, since their lazy lookups search
        // the children this inflation adds.
        LayoutInflater.from(context).inflate(R.layout.widget_action_button, this)
        val text = typedArray.getString(R.styleable.ActionButton_text)
        val drawable = typedArray.getDrawable(R.styleable.ActionButton_drawable)
        ivDrawable.setImageDrawable(drawable)
        tvText.text = text
        // Routes clicks through onClick, which forwards to onActionClickListener.
        setOnClickListener(this)
        // The typed array is released here, after both attributes have been read from it.
        typedArray.recycle()
    }

    override fun onClick(v: View?) {
        onActionClickListener?.onClick(v)
    }

    fun setDrawable(@DrawableRes drawable: Int) {
        ivDrawable.setImageResource(drawable)
    }

    fun setOnActionClickListener(onClickListener: OnClickListener) {
        onActionClickListener = onClickListener
    }

    fun setText(text: String) {
        tvText.text = text
    }
}
