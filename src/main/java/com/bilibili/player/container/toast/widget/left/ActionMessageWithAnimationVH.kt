/*
 * Binds a toast row that first shows an icon, a message and an action label, then turns into a
 * single action label while its width animates. bind resets the views and stores the background
 * and text colour to use when the animation ends. getAnimator and getDuration describe a 300 ms
 * width animation. The start, update and end callbacks swap the visible views, apply each width
 * step and apply the stored final look. animationDone is set at the end, so a rebind of a toast
 * with queueType 49 keeps the final state instead of replaying.
 */
package com.bilibili.player.container.toast.widget.left

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import app.core.AnimatorCallback
import app.core.DimensionUtils
import app.core.ToastColorIds
import app.core.ToastDrawableIds
import app.core.ToastLayoutIds
import app.core.ToastTextResolver
import app.core.ToastViewIds

import com.bilibili.player.container.toast.PlayerToast
import com.priletix.framework.base.BiliContext

/**
 * 会有一个动画
 */
class ActionMessageWithAnimationVH(itemView: View) : AbsToastViewHolder(itemView),
    AnimatorCallback {

    companion object {
        fun create(parent: ViewGroup): ActionMessageWithAnimationVH {
            return ActionMessageWithAnimationVH(
                LayoutInflater.from(parent.context)
                    .inflate(ToastLayoutIds.actionMessageWithAnimation, parent, false)
            )
        }
    }

    val icon: AppCompatImageView = itemView.findViewById(ToastViewIds.frontIcon)
    val primaryText: TextView = itemView.findViewById(ToastViewIds.title)
    val actionText: TextView = itemView.findViewById(ToastViewIds.action)
    val animatedText: TextView = itemView.findViewById(ToastViewIds.finalAction)

    // 动画是否已经执行过
    var animationDone: Boolean = false
    /**
     * Zero means no background after the animation; bind sets it from the toast's extras.
     */
    var backgroundResId = 0
    /**
     * The colour applied to animatedText when the animation ends. bind restores this default when
     * the toast gives no positive id.
     */
    var finalTextColorResId = ToastColorIds.finalActionText

    /**
     * The width runs from the row's current width to the measured width of animatedText's text
     * plus 36dp. For example, 120px of text at 3x density gives 120 + 108 = 228px. With no paint,
     * a fixed 110dp is used.
     */
    override fun getAnimator(): ValueAnimator {
        val paint = animatedText.paint
        val targetWidth = if (paint == null) {
            DimensionUtils.dpToPx(BiliContext.getApplication(), 110f).toInt()
        } else {
            paint.measureText(animatedText.text.toString()).toInt() + DimensionUtils.dpToPx(BiliContext.getApplication(), 36f).toInt()
        }
        return ValueAnimator.ofInt(itemView.width, targetWidth)
    }

    override fun bind(data: PlayerToast, adapter: AbsToastListAdapter) {
        itemView.animate().cancel()
        // Only queueType 49 keeps animationDone across binds; any other type clears it, so the
        // full layout is rebuilt.
        if (data.queueType != 49) {
            animationDone = false
        }
        // Once the animation has ended, only the label text is refreshed. The width, background
        // and colours stay as onAnimationEnd left them.
        if (animationDone) {
            //动画已经执行过
            val text = ToastTextResolver.getActionText(data)
            animatedText.text = text
        } else {
            //动画没有执行过, 需要播放动画
            //图标
            val frontDrawableResId =
                data.getExtraIntValue("extra_front_drawable_res_id")
            // An id that is not positive hides the icon.
            if (frontDrawableResId > 0) {
                icon.setImageResource(frontDrawableResId)
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
            //动画执行结束后的背景色
            val backgroundResId =
                data.getExtraIntValue("extra_background_final_drawable_res_id")
            // Only positive ids replace the field. Otherwise the field is reset to 0, which clears
            // the background after the animation.
            this.backgroundResId = if (backgroundResId > 0) backgroundResId else 0

            val finalTextColorResId =
                data.getExtraIntValue("extra_final_action_text_color_res_id")
            this.finalTextColorResId =
                if (finalTextColorResId > 0) finalTextColorResId else ToastColorIds.finalActionText
            val textColorResId =
                data.getExtraIntValue("extra_action_text_color_res_id")
            // This has no else branch, so when the id is not positive, the two labels keep
            // whatever colour they already had.
            if (textColorResId > 0) {
                //设定文字颜色
                actionText.setTextColor(itemView.resources.getColor(textColorResId))
                animatedText.setTextColor(itemView.resources.getColor(textColorResId))
            }
            primaryText.text = ToastTextResolver.getMessage(data)
            primaryText.visibility = View.VISIBLE
            val action = ToastTextResolver.getActionText(data)
            actionText.text = action
            actionText.visibility = View.VISIBLE
            animatedText.text = action
            // animatedText stays hidden until onAnimationStart swaps it in.
            animatedText.visibility = View.GONE
            //动画开始前的背景色
            itemView.setBackgroundResource(ToastDrawableIds.actionMessageBackground)
            //清除宽度
            val layoutParams = itemView.layoutParams
            // -2 is WRAP_CONTENT. It undoes any fixed width left by earlier animation updates, so
            // the row sizes to its content again.
            layoutParams.width = -2
            itemView.layoutParams = layoutParams

            // Unlike ActionMessageVH, a click anywhere on the row only reports ACTION_CLICK and
            // does not dismiss the toast.
            itemView.setOnClickListener { v ->
                data.getClickListener()?.onAction(PlayerToast.ClickListener.ACTION_CLICK)
            }
        }
    }


    //animator start-------------------------
    override fun onAnimationStart(animation: Animator) {
        // Everything except the single animated label is hidden for the rest of the animation.
        icon.visibility = View.GONE
        primaryText.visibility = View.GONE
        actionText.visibility = View.GONE
        animatedText.visibility = View.VISIBLE
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layoutParams = itemView.layoutParams
        // The value is an Int because getAnimator builds the animator with ofInt. Each step fixes
        // the row width in pixels.
        layoutParams.width = animation.animatedValue as Int
        itemView.layoutParams = layoutParams
    }

    override fun onAnimationEnd(animation: Animator) {
        animationDone = true
        // A background id of 0 removes the background.
        itemView.setBackgroundResource(if (backgroundResId <= 0) 0 else backgroundResId)
        animatedText.setTextColor(
            itemView.resources.getColor(finalTextColorResId)
        )
    }

    /**
     * Animation length in milliseconds.
     */
    override fun getDuration(): Long {
        return 300
    }
    //animator end-------------------------
}
