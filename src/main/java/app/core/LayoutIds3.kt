/*
 * Another group of layout ids, exposed like the others as static @JvmField values read once from
 * R.layout. Members are sorted alphabetically ignoring case.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Layouts of the home pages, list items and their bindings. Each member names the app's R value of
 * the same name.
 */
object LayoutIds3 {
    /**
     * Names stand exactly as they are in R, so a member and its layout must be renamed together.
     */
    @JvmField val a = R.layout.a
    @JvmField val b = R.layout.b
    @JvmField val c = R.layout.c
    @JvmField val cardLayout = R.layout.cardLayout
    @JvmField val d = R.layout.d
    @JvmField val e = R.layout.e
    @JvmField val f = R.layout.f
    @JvmField val feedbackTabItem = R.layout.feedbackTabItem
    @JvmField val filterHorizontalLayout = R.layout.filterHorizontalLayout
    @JvmField val filterLayout = R.layout.filterLayout
    @JvmField val fragment_history = R.layout.fragment_history
    /**
     * Same value as LayoutIds.fragment_history_detail, since both read the one R field; code may
     * use either.
     */
    @JvmField val fragment_history_detail = R.layout.fragment_history_detail
    @JvmField val fragment_tab_page = R.layout.fragment_tab_page
    @JvmField val fragmentCategoryDetail = R.layout.fragmentCategoryDetail
    @JvmField val homeTabText = R.layout.homeTabText
    @JvmField val item_flow_text = R.layout.item_flow_text
    @JvmField val item_history_card = R.layout.item_history_card
    @JvmField val item_search_card = R.layout.item_search_card
    @JvmField val item_top_search_card = R.layout.item_top_search_card
    @JvmField val statusView = R.layout.statusView
    @JvmField val textLayout = R.layout.textLayout
    @JvmField val userAgreement = R.layout.userAgreement
    @JvmField val zoneLoadingLayout = R.layout.zoneLoadingLayout
}
