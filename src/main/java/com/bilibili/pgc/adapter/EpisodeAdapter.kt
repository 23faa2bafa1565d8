/*
 * RecyclerView adapter that reports a fixed item count, so the list asks for exactly one
 * EpisodeViewHolder.
 */
package com.bilibili.pgc.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EpisodeAdapter : RecyclerView.Adapter<EpisodeViewHolder>() {
    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
        // Not tied to any data: RecyclerView will request position 0 only.
        return 1
    }
}
