/*
 * Builds the list of menu tab pages for the player's current playable content. Menu items come
 * from MenuV2Manager for a view type taken from the current params. Each item's numeric type is
 * matched to a class, instantiated by reflection and kept in menuStructs. Pages are then kept only
 * when they are not hidden and have a non-empty secondary list.
 */
package app.core

import android.util.Log
import android.util.SparseArray
import com.bilibili.player.container.control.menu.MenuV2Manager
import com.bilibili.player.container.control.menu.data.MenuStruct
import com.bilibili.player.resource.PlayerCodecConfig
import tv.danmaku.android.log.BLog

/**
 * Menu 数据生成工具类
 */
class MenuDataHelper(val playerContainer: PlayerContainer) {

    /**
     * Instantiated menus keyed by type; an existing entry makes registerMenu return false for that
     * type.
     */
    val menuStructs = SparseArray<MenuStruct<*>>()

    /**
     * Type-to-class table, filled lazily by ensureMenuClasses.
     */
    var menuClasses = SparseArray<Class<out MenuStruct<*>>>()

    /**
     * Returns false for a type already registered or one with no class. Otherwise it calls the
     * class's (Int, String, Int, PlayerContainer) constructor with 0 as the third argument, and
     * reflection exceptions propagate to the caller.
     */
    fun registerMenu(type: Int, title: String?, mPlayerContainer: PlayerContainer): Boolean {
        // 重复检查
        val index = menuStructs.indexOfKey(type)
        if (index >= 0) {
            BLog.i(TAG, "already register!!")
            return false
        }
        // num < 0表示不存在
        val num = menuClasses.indexOfKey(type)
        // 反射获取
        return if (num >= 0) {
            val menuDataClass: Class<out MenuStruct<*>> = menuClasses.get(type)
            val constructor =
                menuDataClass.getConstructor(Int::class.java, String::class.java, Int::class.java, PlayerContainer::class.java)
            Log.d(TAG, "createMenu menuDataClass$menuDataClass")
            val temp = constructor.newInstance(type, title, 0, mPlayerContainer) as MenuStruct<*>
            synchronized(this) {
                menuStructs.put(type, temp)
            }
            true
        } else {
            false
        }
    }

    /**
     * Only external_type 4 can be hidden: it is hidden when the ability lacks flv or the codec
     * player is ANDROID_PLAYER. A null codec config leaves it visible as long as flv is supported.
     */
    fun shouldHideMenu(menuStruct: MenuStruct<*>): Boolean {
        if (menuStruct.external_type == "4".toInt()) {
            val player = playerContainer.playerCoreService.getCodecConfig()?.player
            val isAbilityFlv =
                (playerContainer.getPlayParamsHolder().getAbility().isFlv())
            // 不支持 flv 时隐藏
            if (!isAbilityFlv) {
                return true
            }
            // android 播放器时隐藏
            return player == PlayerCodecConfig.Player.ANDROID_PLAYER
        }
        return false
    }

    /**
     * All items are registered before the collecting pass. A type that is not an integer falls
     * back to 0, and a null item list yields an empty result.
     */
    fun buildMenuList(): List<PlayerMenuPage> {
        ensureMenuClasses()
        val menuList = ArrayList<PlayerMenuPage>()
        val items = MenuV2Manager.getMenuList(viewTypeOf(playerContainer))
        items?.forEach { item ->
            registerMenu(item.type.toIntOrNull() ?: 0, item.name, playerContainer)
        }
        items?.forEach { item ->
            val menuStruct = menuStructs[item.type.toIntOrNull() ?: 0] ?: return@forEach
            if (shouldHideMenu(menuStruct)) return@forEach
            val secondaryList = menuStruct.secondaryList(true)
            if (!secondaryList.isNullOrEmpty()) { // 有二级页面才需要加入到页签列表里
                menuList.add(menuStruct.getTabInfo())
            }
        }
        return menuList
    }

    /**
     * Rebuilds the class table only while it is empty.
     */
    private fun ensureMenuClasses() {
        if (menuClasses.size() == 0) {
            menuClasses = MenuClassRegistry().buildMenuClasses()
        }
    }

    companion object ViewTypeResolver {

        /**
         * Bangumi content is checked before user uploads; current params that are null or not a
         * PlayerInfo give the empty type.
         */
        fun viewTypeOf(mPlayerContainer: PlayerContainer): String {
            val playerInfo = mPlayerContainer.layoutManager.getCurrentPlayableParamsV2() as? PlayerInfo ?: return EMPTY_TYPE
            return when {
                playerInfo.isBangumi() -> PGC_VIEW_TYPE
                playerInfo.isUploadedByUser() -> UGC_VIEW_TYPE
                else -> EMPTY_TYPE
            }
        }

        private const val EMPTY_TYPE = ""

        private const val PGC_VIEW_TYPE = "pgc_view"

        private const val UGC_VIEW_TYPE = "ugc_view"

        private const val TAG = "MenuDataHelperEx"
    }

}
