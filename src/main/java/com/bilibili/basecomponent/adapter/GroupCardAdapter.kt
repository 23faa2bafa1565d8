/*
 * Shows a fixed list of strings as tabs. Each tab is bound through TextGroupVh with the index of
 * the current group, and every created holder gets the same position listener.
 */
package com.bilibili.basecomponent.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.PositionListener

class GroupCardAdapter(
    private var currentGroup: Int,
    private val data: List<String>,
    private val listener: PositionListener
) : RecyclerView.Adapter<TextGroupVh>() {
    fun setCurrentGroup(currentGroup: Int) {
        this.currentGroup = currentGroup
        // A full refresh is needed because both the previous and the new current tab change their
        // selected state.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TextGroupVh, position: Int) {
        holder.bind(data[position], currentGroup)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextGroupVh {
        return TextGroupVh.create(parent, listener)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
