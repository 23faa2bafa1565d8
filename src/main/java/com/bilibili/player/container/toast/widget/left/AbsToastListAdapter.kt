package com.bilibili.player.container.toast.widget.left

import androidx.recyclerview.widget.RecyclerView
import com.bilibili.player.container.toast.PlayerToast

/** The adapter of the left toast list; a row can take its own toast off the list. */
abstract class AbsToastListAdapter : RecyclerView.Adapter<AbsToastViewHolder>() {
    abstract fun dismissToast(toast: PlayerToast)
}
