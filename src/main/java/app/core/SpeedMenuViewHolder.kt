/*
 * View holder for one speed menu row: create inflates the rounded second-level item layout
 * unattached, and bind sets the row's title and selection.
 */
package app.core

import com.bstar.intl.tv.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.view.PlayerMenuSecondView
import com.bilibili.player.container.control.menu.SubMenu
import com.bilibili.player.container.control.menu.data.SpeedMenuData

class SpeedMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(qItem: SubMenu, menuData: SpeedMenuData, pos: Int) {
        val item = itemView as PlayerMenuSecondView?
        item?.isSelected = pos == menuData.selectedPos
        item?.setTitle(qItem.name)
    }

    companion object Factory {
        fun create(parent: ViewGroup): SpeedMenuViewHolder {
            return SpeedMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mini_player_menu_item_second_level_rounded, parent, false))
        }
    }
}
