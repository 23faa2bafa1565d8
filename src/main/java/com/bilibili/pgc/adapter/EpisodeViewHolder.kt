/*
 * Wraps one item view as the ViewHolder type that EpisodeAdapter uses.
 */
package com.bilibili.pgc.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EpisodeViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
