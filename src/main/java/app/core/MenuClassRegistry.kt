package app.core

import android.util.SparseArray
import com.bilibili.player.container.control.menu.data.MenuStruct
import tv.danmaku.android.log.BLog

/**
 * The menu data class of each player menu type ([MenuDataHelper] builds a menu of a type from its
 * class): "1" episodes, "2" quality, "4" speed, "5" subtitles, "6" feedback. The classes are named, and a type
 * whose class is not in the app is left out.
 */
class MenuClassRegistry {
    fun buildMenuClasses(): SparseArray<Class<out MenuStruct<*>>> {
        val classes = SparseArray<Class<out MenuStruct<*>>>()
        for ((type, className) in MENU_CLASSES) {
            try {
                classes.put(type, Class.forName(className).asSubclass(MenuStruct::class.java))
            } catch (e: ClassNotFoundException) {
                BLog.w(TAG, "menu $type has no class: $className")
            }
        }
        return classes
    }

    companion object {
        private const val TAG = "MenuClassRegistry"
        private const val PACKAGE = "com.bilibili.player.container.control.menu.data"

        private val MENU_CLASSES = listOf(
            1 to "$PACKAGE.bangumi.BangumiSeasonMenuData",
            2 to "$PACKAGE.QualityMenuData",
            4 to "$PACKAGE.SpeedMenuData",
            5 to "$PACKAGE.SubtitleMenuDataV2",
            6 to "$PACKAGE.MoreMenuData"
        )
    }
}
