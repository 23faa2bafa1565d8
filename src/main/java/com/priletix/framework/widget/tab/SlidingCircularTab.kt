/*
 * A RecyclerView that lays out its children in a single horizontal row, with 8dp of padding above
 * and below; callers supply the adapter.
 */
package com.priletix.framework.widget.tab

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.DensityUtils

import kotlin.jvm.JvmOverloads

class SlidingCircularTab @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(mContext, attrs, defStyleAttr) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Padding is set in code here, so any padding given through XML attributes is replaced.
        setPadding(0, DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8))

    }
}
