/*
 * Shows one season row in a RecyclerView. The Factory inflates the season item layout for a
 * parent. bind turns a BangumiSeason into horizontal tab data, using the player container taken
 * from the menu data. It then hands that data, along with the same container, to the row's
 * BottomVerticalView.
 */
package app.core

import com.bstar.intl.tv.R
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.player.container.control.menu.data.bangumi.BangumiDisplayDataConvertor
import com.bilibili.player.container.control.menu.data.bangumi.BangumiSeasonMenuData
import com.bilibili.player.container.unite.ui.BottomVerticalView
import android.view.View

class BangumiSeasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object Factory {
        fun create(parent: ViewGroup): BangumiSeasonViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.vitamio_player_controller_top_menu_season_item, parent, false)
            return BangumiSeasonViewHolder(view)
        }
    }

    fun bind(bangumiSeason: BangumiSeason, menuData: BangumiSeasonMenuData, pos: Int) {
        val container = itemView as BottomVerticalView? ?: return
        val playerContainer = menuData.mPlayerContainer
        val data = BangumiDisplayDataConvertor.convertToHorizontalTabData(bangumiSeason, playerContainer)
        Log.d("BangumiSeasonItemHolder","data ")
        container.setData(data, playerContainer)
    }
}
