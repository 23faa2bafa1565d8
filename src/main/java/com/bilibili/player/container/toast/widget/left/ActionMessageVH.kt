/*
 * Binds a toast row with a message, a clickable action label and an optional close icon. Both
 * clicks first ask the adapter to dismiss the toast, then report to the toast's click listener:
 * the action label reports ACTION_CLICK, and the close icon reports onDismiss.
 */
package com.bilibili.player.container.toast.widget.left

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.core.ToastColorIds
import app.core.ToastLayoutIds
import app.core.ToastTextResolver
import app.core.ToastViewIds

import com.bilibili.player.container.toast.PlayerToast

/**
 * 具有可点击自定义文字, 可以带有图标
 */
class ActionMessageVH(itemView: View) : AbsToastViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): ActionMessageVH {
            return ActionMessageVH(
                LayoutInflater.from(parent.context)
                    .inflate(ToastLayoutIds.actionMessage, parent, false)
            )
        }
    }

    val icon: ImageView = itemView.findViewById(ToastViewIds.close)
    val primaryText: TextView = itemView.findViewById(ToastViewIds.title)
    val actionText: TextView = itemView.findViewById(ToastViewIds.action)

    override fun bind(data: PlayerToast, adapter: AbsToastListAdapter) {
        primaryText.text = ToastTextResolver.getMessage(data)
        // The action label's text comes from the toast's "extra_action_text" extra.
        actionText.text = data.getExtraString("extra_action_text")
        actionText.setTextColor(ContextCompat.getColor(itemView.context, ToastColorIds.actionText))
        actionText.setOnClickListener { v ->
            //关闭toast.
            adapter.dismissToast(data)
            //交互回调
            data.getClickListener()?.onAction(PlayerToast.ClickListener.ACTION_CLICK)
        }
        // The default of true shows the close icon unless the toast sets "extra_need_close" to
        // false.
        val needClose =
            data.getExtraBooleanValue("extra_need_close", true)
        if (needClose) {
            icon.visibility = View.VISIBLE
            icon.setOnClickListener { v ->
                //关闭消息并回调关闭
                adapter.dismissToast(data)
                data.getClickListener()?.onDismiss()
            }
        } else {
            // GONE hides the icon and also takes it out of the layout, so the row shrinks to the
            // message and action.
            icon.visibility = View.GONE
        }
    }
}
