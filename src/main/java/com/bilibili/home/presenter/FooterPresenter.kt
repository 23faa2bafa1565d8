/*
 * Supplies a fixed footer image for a Leanback list: each view holder wraps a full-width
 * ImageView, and binding ignores the item entirely.
 */
package com.bilibili.home.presenter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.core.DimenIds
import app.core.DrawableIds

class FooterPresenter(val context: Context) :
    Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val imageView = ImageView(context)
        imageView.setImageResource(DrawableIds.footer_image)
        // Only the bottom gets padding, sized from the item_height dimension, so empty space is
        // left below the image.
        imageView.setPadding(
            0, 0, 0, context.resources.getDimensionPixelOffset(
                DimenIds.item_height
            )
        )
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
