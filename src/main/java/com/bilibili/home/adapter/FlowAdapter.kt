/*
 * Shows a list of strings as focusable text rows in a RecyclerView, each inflated from the flow
 * text layout. setItems swaps the whole list and triggers a full rebind. onBindViewHolder then
 * wires click and focus callbacks for each row, passing the row position and string. Listeners
 * must be set before rows are bound, because binding only attaches a callback when its listener is
 * present at that moment.
 */
package com.bilibili.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ItemFocusListener
import app.core.LayoutIds3
import app.core.SelectionListener
import app.core.ViewIds

class FlowAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<String> = mutableListOf()
        private set

    /**
     * A null list is ignored and keeps the current items. A non-null list is stored as given, and
     * every row is redrawn.
     */
    fun setItems(items: List<String>?) {
        if (items == null) return
        this.items = items
        notifyDataSetChanged()
    }

    private var focusListener: ItemFocusListener? = null

    private var clickListener: SelectionListener<String>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TextViewHolder
        val entity = items[position]
        viewHolder.textView.text = entity
        // Both focus flags are set so rows can take focus during key navigation and in touch mode.
        viewHolder.itemView.isFocusable = true
        holder.itemView.isFocusableInTouchMode = true

        // The position and string are captured at bind time. The listener field is read again when
        // the click fires, and 0 is passed as the third argument.
        if (clickListener != null) {
            holder.itemView.setOnClickListener { v ->
                if (clickListener != null) {
                    clickListener!!.onItemSelected(v, position, 0, entity)
                }
            }
        }

        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if (focusListener != null) {
                    focusListener!!.onItemFocusChange(v, position, hasFocus)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(LayoutIds3.item_flow_text, parent, false)
        return TextViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return items.size
    }


    fun setClickListener(clickListener: SelectionListener<String>?) {
        this.clickListener = clickListener
    }

    inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(ViewIds.flow_text)
    }
}
