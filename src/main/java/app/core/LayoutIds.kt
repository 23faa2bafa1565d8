/*
 * Exposes layout resource ids to Java as static @JvmField values and to Kotlin as properties, each
 * read once from R.layout when the object is initialized. Member names copy the R names exactly,
 * whatever their case, so renaming a layout means renaming the matching member here too.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Layouts of the home and login bindings, cards, menus and dialogs. Each member names the app's R
 * value of the same name.
 */
object LayoutIds {
    /**
     * Members are sorted alphabetically ignoring case, so the upper-case names sit among the
     * lower-case ones.
     */
    @JvmField val DIALOG_BUTTONS = R.layout.DIALOG_BUTTONS
    @JvmField val focus_layout = R.layout.focus_layout
    /**
     * Holds the same value as LayoutIds3.fragment_history_detail, because both read
     * R.layout.fragment_history_detail; either may be used, and the two cannot drift apart.
     */
    @JvmField val fragment_history_detail = R.layout.fragment_history_detail
    @JvmField val fragment_home = R.layout.fragment_home
    @JvmField val fragment_login = R.layout.fragment_login
    @JvmField val fragment_login_email = R.layout.fragment_login_email
    @JvmField val fragment_login_google = R.layout.fragment_login_google
    @JvmField val fragment_login_phone_number = R.layout.fragment_login_phone_number
    @JvmField val fragment_login_scan = R.layout.fragment_login_scan
    @JvmField val fragment_main = R.layout.fragment_main
    @JvmField val fragment_search = R.layout.fragment_search
    @JvmField val fragmentHome = R.layout.fragmentHome
    @JvmField val grid_season_card = R.layout.grid_season_card
    @JvmField val history_card = R.layout.history_card
    @JvmField val item_feedback = R.layout.item_feedback
    @JvmField val item_home_tab_text = R.layout.item_home_tab_text
    @JvmField val item_search_flow = R.layout.item_search_flow
    @JvmField val layout_filter_zone_category = R.layout.layout_filter_zone_category
    @JvmField val layout_item_zone_filter_text = R.layout.layout_item_zone_filter_text
    @JvmField val layout_loading_view = R.layout.layout_loading_view
    @JvmField val layout_zone_filter = R.layout.layout_zone_filter
    @JvmField val menuSecondItem = R.layout.menuSecondItem
    @JvmField val MIDDLE_DIALOG = R.layout.MIDDLE_DIALOG
    @JvmField val playerMenuSecond = R.layout.playerMenuSecond
    @JvmField val recommendCard = R.layout.recommendCard
    @JvmField val seasonCard = R.layout.seasonCard
    @JvmField val tab = R.layout.tab
    @JvmField val vipDialog = R.layout.vipDialog
}
