package com.bilibili.player.container.control.menu.data.bangumi

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseTabInfo
import app.core.PlayerContainer
import app.core.PlayerMenuPage
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.player.container.control.menu.adapter.BangumiSeasonAdapter
import com.bilibili.player.container.control.menu.data.MenuStruct

/**
 * The episode menu (type "1") of a PGC player: one row, the season the player plays, shown as its
 * sections and their episodes (BangumiSeasonViewHolder). Its page hands the keys to that row.
 */
class BangumiSeasonMenuData(first_type: Int, title: String, focusPos: Int, mPlayerContainer: PlayerContainer) :
    MenuStruct<BangumiSeason>(first_type, title, focusPos, mPlayerContainer) {

    /** The current video's season; null when the player plays no season. */
    override fun secondaryList(foreRefresh: Boolean): List<BangumiSeason>? {
        val season = mPlayerContainer.layoutManager.getVideo()?.extra as? BangumiSeason ?: return null
        secList = listOf(season)
        return secList
    }

    override fun getTabInfo(): PlayerMenuPage = SeasonTabInfo(this)

    class SeasonTabInfo(menuData: BangumiSeasonMenuData) : BaseTabInfo<BangumiSeasonMenuData>(menuData) {
        override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> = BangumiSeasonAdapter(menuData)

        override fun getTabTitle(): String = menuData.title

        private fun seasonView(): View? = mRecyclerView?.layoutManager?.findViewByPosition(0)

        override fun dispatchKeyEvent(event: KeyEvent): Boolean = seasonView()?.dispatchKeyEvent(event) ?: false

        /** The focus goes to the season's first row (its section tabs). */
        override fun requestFocus() {
            val view = seasonView() as? RecyclerView ?: return
            val firstRow = view.layoutManager?.findViewByPosition(0)
            (firstRow as? app.core.ScrollListener)?.onScroll(true) ?: firstRow?.requestFocus()
        }

        override fun clearFocus() {
            (seasonView() as? app.core.ScrollListener)?.onScrollReset()
        }
    }
}
