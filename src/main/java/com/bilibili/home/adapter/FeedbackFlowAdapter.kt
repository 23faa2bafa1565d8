/*
 * Adapter that shows Tab names as focusable text items and reports clicks to a SelectionListener.
 * setTabs swaps the list and refreshes every item, and setListener sets the receiver. Each bind
 * wires the item's click to onItemClick with its position and tab.
 */
package com.bilibili.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.LayoutIds3
import app.core.SelectionListener
import app.core.ViewIds
import com.bilibili.model.Tab

class FeedbackFlowAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var tabs: List<Tab>
    private var listener: SelectionListener<Tab>? = null

    init {
        tabs = ArrayList()
    }

    /**
     * A null list is ignored, which keeps the previous tabs and skips the refresh.
     */
    fun setTabs(tabs: List<Tab>?) {
        if (tabs != null) {
            this.tabs = tabs
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TabViewHolder
        val tab = tabs[position]
        viewHolder.textView.text = "" + tab.name
        // Focus in touch mode lets the items take focus even without a D-pad.
        holder.itemView.isFocusable = true
        holder.itemView.isFocusableInTouchMode = true
        // A click handler is attached only if a listener was already set when the item was bound;
        // setting one later affects only items bound afterwards.
        listener?.also {
            holder.itemView.setOnClickListener { view: View -> onItemClick(this, position, tab, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds3.feedbackTabItem, parent, false)
        return TabViewHolder(view)
    }

    fun setListener(listener: SelectionListener<Tab>?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    inner class TabViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById<TextView>(ViewIds.feedbackTabName)
        }
    }

    companion object {
        private fun onItemClick(
            adapter: FeedbackFlowAdapter,
            position: Int,
            tab: Tab,
            view: View
        ) {
            // The third argument to onItemSelected is always 0 here.
            adapter.listener?.onItemSelected(view, position, 0, tab)
        }
    }
}
