/*
 * Feeds a mixed list of row models into a RecyclerView and picks one of two row views by the
 * model's type. TabModuleData and TVSubtitleSetting become a TabModuleView, which receives the
 * player container once, when it is created. Everything else becomes a HorizontalModuleView, which
 * receives the container again on every bind. For tab rows to see the container,
 * setPlayerContainer has to be called before those rows are created.
 */
package com.bilibili.player.container.unite.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.PlayerContainer
import com.bilibili.model.SubtitleSizes
import com.bilibili.model.TVSubtitle
import com.bilibili.model.TVSubtitleSetting
import com.bilibili.model.TabData
import com.bilibili.model.TabModuleData

class BottomListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_HORIZONTAL = 2
        const val TYPE_MODULE_TAB = 1
    }

    private var items: List<Any?>? = null
    private var playerContainer: PlayerContainer? = null

    fun setItems(items: List<Any?>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only TabModuleData and TVSubtitleSetting pick the tab row. TabData, TVSubtitle,
        // SubtitleSizes, null and any other value fall to the horizontal row.
        return when(val item= items?.get(position)){
            is TabModuleData, is TVSubtitleSetting -> {
                TYPE_MODULE_TAB
            }
            is TabData, is TVSubtitle -> {
                TYPE_HORIZONTAL
            }
            is SubtitleSizes -> {
                TYPE_HORIZONTAL
            }
            else -> {
                TYPE_HORIZONTAL
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == TYPE_MODULE_TAB){
            BottomTabVh(TabModuleView(parent.context, playerContainer))
        }
        else{
                BottomListVh(
                    HorizontalModuleView(
                        parent.context
                    )
                )
        }
    }

    /**
     * Binding passes the model at this position to the row's setData. Only the horizontal row is
     * given the current container here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if(holder is BottomListVh){
           holder.view.setData(items?.get(position), playerContainer)
       }else if(holder is BottomTabVh){
           holder.view.setData(items?.get(position))
       }
    }

    fun setPlayerContainer(playerContainer: PlayerContainer?) {
        this.playerContainer = playerContainer
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Both holders give the row the full parent width and a height that wraps its content.
     */
    class BottomListVh(val view: HorizontalModuleView) : RecyclerView.ViewHolder(view) {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    class BottomTabVh(val view: TabModuleView) : RecyclerView.ViewHolder(view) {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
