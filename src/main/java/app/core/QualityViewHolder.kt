/*
 * RecyclerView holder for one entry of the quality menu. The factory's create inflates the item
 * layout, and bind marks the row selected when its position matches the menu's selected position,
 * then sets its title, tag and badge.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.view.PlayerMenuSecondView
import com.bilibili.player.container.control.menu.data.QualityItem
import com.bilibili.player.container.control.menu.data.QualityMenuData

class QualityViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(qItem: QualityItem, qMenuData: QualityMenuData, position: Int) {
        val playerMenuSecondView = itemView as PlayerMenuSecondView?
        playerMenuSecondView?.isSelected = position == qMenuData.selectedPos
        playerMenuSecondView?.setTitle(qItem.itemText)
        // Stores the QualityItem on the view so it can be read back from the view itself.
        playerMenuSecondView?.tag = qItem
        playerMenuSecondView?.setBadge(qItem.badge)
    }

    companion object Factory {
        fun create(parent: ViewGroup): QualityViewHolder {
            // With a null root, the item is not attached and no parent layout params are generated
            // for it.
            val view = LayoutInflater.from(parent.context).inflate(ToastLayoutIds.qualityMenuItem, null)
            return QualityViewHolder(view)
        }
    }
}
