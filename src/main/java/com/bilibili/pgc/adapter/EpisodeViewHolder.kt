package com.bilibili.pgc.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Only code inside this class can call the protected constructor.
 */
class EpisodeViewHolder protected constructor() : RecyclerView.ViewHolder(null)
