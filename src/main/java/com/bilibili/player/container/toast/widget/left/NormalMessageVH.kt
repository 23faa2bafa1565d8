/*
 * Binds a plain text toast row. The inflated layout's root is itself the TextView, and bind sets
 * it to the message resolved from the toast.
 */
package com.bilibili.player.container.toast.widget.left

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.core.ToastLayoutIds
import app.core.ToastTextResolver

import com.bilibili.player.container.toast.PlayerToast

/**
 * 普通的文字
 */
class NormalMessageVH(itemView: View) : AbsToastViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): NormalMessageVH {
            return NormalMessageVH(
                LayoutInflater.from(parent.context)
                    .inflate(ToastLayoutIds.normalMessage, parent, false)
            )
        }
    }

    /**
     * The cast throws if the layout's root is not a TextView.
     */
    val text = itemView as TextView

    override fun bind(data: PlayerToast, adapter: AbsToastListAdapter) {
        // The adapter is not used, so this row has no click handling and no dismiss.
        text.text = ToastTextResolver.getMessage(data)
    }
}
