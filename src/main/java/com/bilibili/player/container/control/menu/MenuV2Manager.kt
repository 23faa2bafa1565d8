/*
 * Builds a fixed player menu tree and answers lookups on it by page name and primary menu type.
 * buildMenuData creates six items, each holding one primary entry made of a localized title and a
 * numeric type code. It gives sub-menus to barrage and feedback and groups the items into a
 * ugc_view page and a pgc_view page. menuData rebuilds the whole tree on every read, and
 * getMenuList and getSubMenus each filter one fresh copy, so no state is kept between calls.
 */
package com.bilibili.player.container.control.menu

import android.content.Context
import android.util.Log
import com.priletix.framework.base.BiliContext
import app.core.MenuItemConfig
import app.core.StringIds
import app.core.StringRes

object MenuV2Manager {

    /**
     * Returns null only for a null context; otherwise the same item objects appear in both pages,
     * so changing one item changes both.
     */
    fun buildMenuData(context: Context?): List<MenuData>? {
        if (context == null) {
            return null
        }

        val barrageItem = MenuItem()
        barrageItem.primaryMenu = ArrayList()
        barrageItem.primaryMenu.add(
            MenuItemConfig(
                context.getString(StringRes.barrageTitle),
                "4"
            )
        )
        barrageItem.subMenus = ArrayList()
        // Labels 0.5x to 1.25x map to type codes 701 to 704 in the same order.
        barrageItem.subMenus!!.add(SubMenu("0.5x", "701"))
        barrageItem.subMenus!!.add(SubMenu("0.75x", "702"))
        barrageItem.subMenus!!.add(SubMenu("1x", "703"))
        barrageItem.subMenus!!.add(SubMenu("1.25x", "704"))

        val speedItem = MenuItem()
        speedItem.primaryMenu = ArrayList()
        speedItem.primaryMenu.add(
            MenuItemConfig(
                context.getString(StringRes.speedTitle),
                "3"
            )
        )

        val qualityItem = MenuItem()
        qualityItem.primaryMenu = ArrayList()
        qualityItem.primaryMenu.add(
            MenuItemConfig(
                context.getString(StringRes.qualityTitle),
                "2"
            )
        )

        val episodeItem = MenuItem()
        episodeItem.primaryMenu = ArrayList()
        episodeItem.primaryMenu.add(
            MenuItemConfig(
                context.getString(StringRes.episodeTitle),
                "1"
            )
        )

        val subtitleItem = MenuItem()
        subtitleItem.primaryMenu = ArrayList()
        subtitleItem.primaryMenu.add(
            MenuItemConfig(
                context.getString(StringIds.subtitleTabTitle),
                "5"
            )
        )

        val feedbackItem = MenuItem()
        feedbackItem.primaryMenu = ArrayList()
        feedbackItem.primaryMenu.add(
            MenuItemConfig(
                context.getString(StringRes.feedbackTitle),
                "6"
            )
        )
        // Feedback is the other item given sub-menus: a single localized entry; speed, quality,
        // episode and subtitle get no subMenus assignment here.
        feedbackItem.subMenus = ArrayList()
        feedbackItem.subMenus!!.add(
            SubMenu(
                context.getString(StringRes.feedbackSubMenuTitle),
                ""
            )
        )

        // ugc_view orders its items quality, speed, barrage, subtitle, feedback; pgc_view below is
        // the same list with episode put first.
        val ugcPage = MenuData()
        ugcPage.page = "ugc_view"
        val ugcMenuList = ArrayList<MenuItem>()
        ugcPage.menuList = ugcMenuList
        ugcMenuList.add(qualityItem)
        ugcMenuList.add(speedItem)
        ugcMenuList.add(barrageItem)
        ugcMenuList.add(subtitleItem)
        ugcMenuList.add(feedbackItem)

        val pgcPage = MenuData()
        pgcPage.page = "pgc_view"
        val pgcMenuList = ArrayList<MenuItem>()
        pgcPage.menuList = pgcMenuList
        pgcMenuList.add(episodeItem)
        pgcMenuList.add(qualityItem)
        pgcMenuList.add(speedItem)
        pgcMenuList.add(barrageItem)
        pgcMenuList.add(subtitleItem)
        pgcMenuList.add(feedbackItem)
        return listOf(ugcPage, pgcPage)
    }

    /**
     * Computed on each access and never cached; null when BiliContext.application is null.
     */
    val menuData: List<MenuData>?
        get() = buildMenuData(BiliContext.application)

    /**
     * Takes the first page with a matching name and concatenates every item's primary entries,
     * e.g. pgc_view gives types 1 to 6 in order and ugc_view gives 2 to 6; an unknown page gives
     * null.
     */
    fun getMenuList(pageName: String): List<MenuItemConfig>? {
        val value:List<MenuItemConfig>? = menuData?.firstOrNull {
            it.page == pageName
        }?.menuList?.flatMap {
            it.primaryMenu
        }
        Log.i("MenuV2Manager", "get menu list pageName" + pageName+" value:  " + value)
        return value
    }

    /**
     * Picks the first item on the page whose primary entries contain primaryMenuType and returns
     * its subMenus, e.g. ugc_view with 4 gives the four barrage entries; an unknown page or type
     * gives null.
     */
    fun getSubMenus(pageName: String,primaryMenuType:String): List<SubMenu>? {
        if (pageName.isEmpty()){
            return null
        }

        val subMenus: List<SubMenu>?= menuData?.firstOrNull { it.page == pageName }?.menuList?.firstOrNull {
            it.primaryMenu.map { it.type }.contains(primaryMenuType)
        }?.subMenus
        Log.i("MenuV2Manager", "get menu list pageName" + primaryMenuType+" value:  " + subMenus)

        return subMenus
    }

}
