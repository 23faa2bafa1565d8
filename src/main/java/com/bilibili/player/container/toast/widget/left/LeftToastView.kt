/*
 * Toasts enter through display, which appends one to toasts, inserts and scrolls to its row, and
 * posts a dismiss task on handler to fire after the toast's duration. The adapter reads toasts by
 * position and picks the row holder by toast type. Its dismissToast is the one removal path, used
 * by the timed task and by rows through AbsToastListAdapter. dismissTasks keeps each pending task
 * under its toast so a removal or hideAll can cancel it.
 */
package com.bilibili.player.container.toast.widget.left

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AnimatorCallback
import app.core.DimensionUtils
import app.core.ScaleController
import com.bilibili.player.container.toast.PlayerToast

/**
 * The toasts at the bottom left of the player: a list ([LeftToastRecyclerView]) added to [parent],
 * newest at the bottom, each row made by the toast's type and taken off after its duration. A row
 * that animates ([AnimatorCallback]) plays its animation when shown.
 */
class LeftToastView(
    context: Context,
    private val parent: ViewGroup,
    private val handler: Handler
) : ScaleController() {
    /**
     * Rows in display order; an index here is the adapter position.
     */
    private val toasts = ArrayList<PlayerToast>()
    private val dismissTasks = HashMap<PlayerToast, Runnable>()
    private val listView = LeftToastRecyclerView(context)
    private val adapter = ToastListAdapter()

    init {
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listView.adapter = adapter
        // Without an item animator, inserted and removed rows change at once.
        listView.itemAnimator = null
        listView.pivotX = 0f
        // 238 dp wide; the margins are 4 × 8 dp = 32 dp from the left and bottom, matching the
        // START|BOTTOM gravity.
        val width = DimensionUtils.dpToPx(context, 238f).toInt()
        val params = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.BOTTOM)
        val margin = DimensionUtils.dpToPx(context, 8f).toInt()
        params.setMargins(margin * 4, 0, 0, margin * 4)
        parent.addView(listView, params)
    }

    fun display(toast: PlayerToast) {
        toasts.add(toast)
        adapter.notifyItemInserted(toasts.size - 1)
        // Brings the new last row, the newest toast, into view.
        listView.scrollToPosition(toasts.size - 1)
        val task = Runnable { adapter.dismissToast(toast) }
        dismissTasks[toast] = task
        // With the builder's default duration the toast goes 2000 ms after display.
        handler.postDelayed(task, toast.duration)
    }

    fun hideAll() {
        // Every pending task is cancelled before clearing, so none fires on the emptied list.
        dismissTasks.values.forEach { handler.removeCallbacks(it) }
        dismissTasks.clear()
        toasts.clear()
        adapter.notifyDataSetChanged()
    }

    override fun onDoApplyScale() {
        // pivotY is read from the current height on each apply; with pivotX 0 the list scales
        // about its bottom-left corner and stays on its margins.
        listView.pivotY = listView.height.toFloat()
        listView.scaleX = scale
        listView.scaleY = scale
    }

    private inner class ToastListAdapter : AbsToastListAdapter() {
        override fun getItemViewType(position: Int): Int = toasts[position].toastType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsToastViewHolder = when (viewType) {
            PlayerToast.TYPE_ACTION -> ActionMessageVH.create(parent)
            PlayerToast.TYPE_ACTION_WITH_ANIMATION -> ActionMessageWithAnimationVH.create(parent)
            PlayerToast.TYPE_CUSTOM -> CustomMessageVH.create(parent)
            else -> NormalMessageVH.create(parent)
        }

        override fun onBindViewHolder(holder: AbsToastViewHolder, position: Int) {
            holder.bind(toasts[position], this)
            if (holder is AnimatorCallback && holder is ActionMessageWithAnimationVH && !holder.animationDone) {
                // Posted so the animation starts after the row is laid out.
                holder.itemView.post { animate(holder) }
            }
        }

        override fun getItemCount(): Int = toasts.size

        override fun dismissToast(toast: PlayerToast) {
            // The timed task is dropped first, so a row that dismisses its own toast leaves no
            // callback to run later; a toast already removed (index -1) changes nothing.
            dismissTasks.remove(toast)?.let { handler.removeCallbacks(it) }
            val index = toasts.indexOf(toast)
            if (index < 0) return
            toasts.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * The holder supplies the animator and its duration and gets the update, start and end events.
     */
    private fun animate(callback: AnimatorCallback) {
        val animator = callback.getAnimator()
        animator.duration = callback.getDuration()
        animator.addUpdateListener { callback.onAnimationUpdate(it) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) = callback.onAnimationStart(animation)
            override fun onAnimationEnd(animation: Animator) = callback.onAnimationEnd(animation)
        })
        animator.start()
    }
}
