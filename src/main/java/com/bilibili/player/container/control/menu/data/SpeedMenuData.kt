/*
 * Builds the playback-speed submenu and applies the chosen speed. SpeedMenuData loads the entries
 * and sets focusPos and selectedPos from the player's current speed. SpeedTabInfo reads those
 * positions for its initial focus and selection. On a click it writes the clicked position back
 * and sets the speed on the player core service.
 */
package com.bilibili.player.container.control.menu.data

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseTabInfo
import app.core.MenuDataHelper
import app.core.PlayerContainer
import app.core.PlayerMenuPage
import app.core.RecyclerViewUtils
import com.bilibili.player.container.control.menu.MenuV2Manager
import com.bilibili.player.container.control.menu.SubMenu
import com.bilibili.player.container.control.menu.adapter.SpeedAdapter

class SpeedMenuData(first_type: Int, title: String, focusPos: Int, mPlayerContainer: PlayerContainer) :
    MenuStruct<SubMenu>(first_type, title, focusPos, mPlayerContainer) {

    /**
     * Focus stays at 0 when the list is null, or when the speed matches none of the four exactly
     * compared floats (1.1f, for example). It becomes -1 when the list lacks the matching type,
     * since indexOfFirst returns -1.
     */
    override fun secondaryList(foreRefresh: Boolean): List<SubMenu>? {
        val subMenus = MenuV2Manager.getSubMenus(MenuDataHelper.viewTypeOf(mPlayerContainer), "4")
        val pl = mPlayerContainer.playerCoreService
        // Focus the entry that matches the current playback speed
        var index = 0
        when (pl.getPlaySpeed()) {
            0.5f -> {
                subMenus?.run {
                    index = this.indexOfFirst {
                        it.type == "701"
                    }
                }
            }
            0.75f -> {
                subMenus?.run {
                    index = this.indexOfFirst {
                        it.type == "702"
                    }
                }
            }
            1.0f -> {
                subMenus?.run {
                    index = this.indexOfFirst {
                        it.type == "703"
                    }
                }
            }
            1.25f -> {
                subMenus?.run {
                    index = this.indexOfFirst {
                        it.type == "704"
                    }
                }
            }
        }
        focusPos = index
        selectedPos = focusPos
        return subMenus
    }

    override fun getTabInfo(): PlayerMenuPage = SpeedTabInfo(this)


    companion object {

        /**
         * 配置播放速度及速率
         */
        var PLAYBACK_SPEED = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f)
    }

    class SpeedTabInfo(menuData: SpeedMenuData) : BaseTabInfo<SpeedMenuData>(menuData) {

        /**
         * Both positions are always set together, so a selectedPos of -1 comes with a focusPos of
         * -1 and the focus ends at 0.
         */
        override val initFocusPosition: Int
            get() = when {
                menuData.selectedPos != -1 -> menuData.selectedPos
                menuData.focusPos >= 0 -> menuData.focusPos
                else -> 0
            }

        override val initSelectedPosition get() = if (menuData.selectedPos != -1) {
            menuData.selectedPos
        } else {
            -1
        }

        override fun onItemClick(itemView: View, position: Int) {
            super.onItemClick(itemView, position)
            // secondaryList() runs first, as an argument, and resets both positions from the old
            // speed. The private handler then overwrites them with the clicked position, so the
            // scroll below goes to the clicked row.
            onItemClick(position, menuData.secondaryList()?.get(position), menuData)
            val pos = initSelectedPosition
            if (pos != -1) {
                RecyclerViewUtils.scrollToPosition(mRecyclerView, pos)
            }
        }

        private fun onItemClick(position: Int, item: SubMenu?, menudata: SpeedMenuData) {
            menudata.selectedPos = position
            menudata.focusPos = position
            // A null or unknown type, including the null item from a null list, falls back to slot
            // 2, which is 1.0f. Type 702, for example, gives slot 1, which is 0.75f.
            val f = when (item?.type) {
                "701" -> SpeedMenuData.PLAYBACK_SPEED[0]
                "702" -> SpeedMenuData.PLAYBACK_SPEED[1]
                "703" -> SpeedMenuData.PLAYBACK_SPEED[2]
                "704" -> SpeedMenuData.PLAYBACK_SPEED[3]
                else -> SpeedMenuData.PLAYBACK_SPEED[2]
            }
            menudata.mPlayerContainer.playerCoreService.setPlaySpeed2(f)
        }

        override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> = SpeedAdapter(menuData)

        override fun getTabTitle(): String = menuData.title
    }
}
