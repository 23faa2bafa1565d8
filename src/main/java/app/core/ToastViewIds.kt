/*
 * View ids for findViewById on the player widgets, toasts and dialogs. An id finds a view only
 * inside a layout that declares it. Java reads each one as a static field, copied from R on first
 * use.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * View ids of the player widgets, toasts and dialogs. Each member names the app's R value of the
 * same name.
 */
object ToastViewIds {
    @JvmField val action = R.id.action
    @JvmField val backButton = R.id.backButton
    @JvmField val close = R.id.close
    @JvmField val errorMessage = R.id.errorMessage
    @JvmField val fail_reload = R.id.fail_reload
    @JvmField val fail_tip = R.id.fail_tip
    @JvmField val finalAction = R.id.finalAction
    @JvmField val frontIcon = R.id.frontIcon
    @JvmField val loading = R.id.loading
    @JvmField val loading_icon = R.id.loading_icon
    /**
     * loading_text and loadingText are separate ids, so a lookup with one does not find a view
     * tagged with the other. The same holds for loading and loading_icon.
     */
    @JvmField val loading_text = R.id.loading_text
    @JvmField val loadingText = R.id.loadingText
    @JvmField val playerSeekbarLayout = R.id.playerSeekbarLayout
    @JvmField val playerSettingLayout = R.id.playerSettingLayout
    @JvmField val playerTopLayout = R.id.playerTopLayout
    @JvmField val seek_end_time = R.id.seek_end_time
    @JvmField val seek_play_pause = R.id.seek_play_pause
    @JvmField val seek_progress_bar = R.id.seek_progress_bar
    @JvmField val seek_start_time = R.id.seek_start_time
    @JvmField val seek_tip = R.id.seek_tip
    @JvmField val subTitle = R.id.subTitle
    @JvmField val tabLayout = R.id.tabLayout
    /**
     * title, subTitle and toastTitle are three distinct ids, and each matches only views declared
     * with that exact id.
     */
    @JvmField val title = R.id.title
    @JvmField val toastTitle = R.id.toastTitle
    @JvmField val viewPager = R.id.viewPager
}
