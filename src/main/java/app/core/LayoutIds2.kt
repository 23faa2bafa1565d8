/*
 * Gathers another set of layout ids as static @JvmField values, each copied from R.layout when the
 * object initializes. Each member must match an existing layout, or the file does not compile.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Layouts of the basecomponent bindings and small dialogs. Each member names the app's R value of
 * the same name.
 */
object LayoutIds2 {
    /**
     * Sorted alphabetically ignoring case, like the other layout-id objects.
     */
    @JvmField val exitNoticeDialog = R.layout.exitNoticeDialog
    @JvmField val focus_overlay_layout = R.layout.focus_overlay_layout
    @JvmField val home_focus_card = R.layout.home_focus_card
    @JvmField val item_country_code = R.layout.item_country_code
    @JvmField val layout_action_button = R.layout.layout_action_button
    @JvmField val layout_detail_episode = R.layout.layout_detail_episode
    @JvmField val layout_recommend_card = R.layout.layout_recommend_card
    @JvmField val layout_remind_toast = R.layout.layout_remind_toast
    @JvmField val layout_right_detail_dialog = R.layout.layout_right_detail_dialog
    @JvmField val layout_row_list = R.layout.layout_row_list
    @JvmField val layout_tab_title = R.layout.layout_tab_title
    @JvmField val sendCodeWaitToast = R.layout.sendCodeWaitToast
    @JvmField val view_player_menu_second = R.layout.view_player_menu_second
}
