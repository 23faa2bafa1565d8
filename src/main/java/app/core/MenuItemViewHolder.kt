/*
 * RecyclerView holder for second-level player menu rows: create inflates the row layout, and bind
 * shows the submenu's name as the row title.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.view.PlayerMenuSecondView
import com.bilibili.player.container.control.menu.SubMenu
import com.bilibili.player.container.control.menu.data.MoreMenuData

class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): MenuItemViewHolder {
            val context = parent.context
            // attachToRoot is false so RecyclerView attaches the view itself while the parent's
            // layout params still apply.
            val view = LayoutInflater.from(context)
                .inflate(LayoutIds.menuSecondItem, parent, false)

            return MenuItemViewHolder(view)
        }
    }

    fun bind(qItem: SubMenu, menuData: MoreMenuData, pos: Int) {
        val view = itemView as PlayerMenuSecondView?
        view?.setTitle(qItem.name)
    }
}
