/*
 * Base for toast row holders: each subclass fills its views from a PlayerToast and may ask the
 * adapter to dismiss it.
 */
package com.bilibili.player.container.toast.widget.left

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bilibili.player.container.toast.PlayerToast

abstract class AbsToastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(data: PlayerToast, adapter: AbsToastListAdapter)
}
