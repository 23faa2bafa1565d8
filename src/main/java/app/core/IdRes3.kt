/*
 * Collects the view ids used in app code into one object, so Java callers read them as static
 * fields through @JvmField and Kotlin callers as plain properties. Each value is read from R.id
 * once, when the object is first initialized, and never changes after that. Members are kept in
 * alphabetical order.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * View ids of the basecomponent bindings, the history cards, the country list and the exit dialog.
 * Each member names the app's R value of the same name.
 */
object IdRes3 {
    /**
     * Each member must match an id declared in the app's resources; renaming or deleting that id
     * makes this line, and every reader of it, fail to compile.
     */
    @JvmField val action_icon = R.id.action_icon
    @JvmField val action_text = R.id.action_text
    @JvmField val archive_time = R.id.archive_time
    @JvmField val code = R.id.code
    @JvmField val confirm = R.id.confirm
    @JvmField val country_code = R.id.country_code
    @JvmField val country_name = R.id.country_name
    @JvmField val cover = R.id.cover
    @JvmField val detail_text = R.id.detail_text
    @JvmField val ep_title = R.id.ep_title
    @JvmField val episode_pager = R.id.episode_pager
    @JvmField val episode_tabs = R.id.episode_tabs
    @JvmField val first_row_list = R.id.first_row_list
    @JvmField val focus_card_content = R.id.focus_card_content
    @JvmField val focus_card_image = R.id.focus_card_image
    @JvmField val focus_card_subtitle = R.id.focus_card_subtitle
    @JvmField val focus_card_title = R.id.focus_card_title
    @JvmField val latest_watch_time = R.id.latest_watch_time
    @JvmField val menu_container = R.id.menu_container
    @JvmField val menu_end_icon = R.id.menu_end_icon
    @JvmField val menu_start_icon = R.id.menu_start_icon
    @JvmField val menu_title = R.id.menu_title
    @JvmField val message = R.id.message
    @JvmField val name = R.id.name
    @JvmField val progress_bar = R.id.progress_bar
    @JvmField val recommend_title = R.id.recommend_title
    @JvmField val row_title = R.id.row_title
    @JvmField val season_card = R.id.season_card
    @JvmField val season_title = R.id.season_title
    @JvmField val second_row_list = R.id.second_row_list
    @JvmField val tab_title = R.id.tab_title
    @JvmField val title = R.id.title
}
