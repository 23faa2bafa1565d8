/*
 * Hosts a view supplied by the toast itself. bind empties the inflated container and adds the
 * toast's customView so that it fills the container. When the toast has no customView, bind logs
 * this and leaves the row as it was.
 */
package com.bilibili.player.container.toast.widget.left

import tv.danmaku.android.log.BLog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.core.ToastLayoutIds

import com.bilibili.player.container.toast.PlayerToast

/**
 * 自定义View添加进来
 */
class CustomMessageVH(
    itemView: View
) : AbsToastViewHolder(itemView) {
    override fun bind(data: PlayerToast, adapter: AbsToastListAdapter) {
        if (data.customView == null) {
            BLog.i("BiliPlayerV2", "customView is null")
            return
        }
        (itemView as ViewGroup).removeAllViews()
        // -1 is MATCH_PARENT, so the custom view fills the container in both directions.
        data.customView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        (itemView as ViewGroup).addView(data.customView)
    }

    companion object {
        fun create(parent: ViewGroup): AbsToastViewHolder {
            return CustomMessageVH(
                LayoutInflater.from(parent.context)
                    .inflate(ToastLayoutIds.customMessage, parent, false)
            )
        }
    }
}
