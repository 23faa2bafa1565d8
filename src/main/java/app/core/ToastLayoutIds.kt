/*
 * Layout resource ids for inflation, for example
 * LayoutInflater.inflate(ToastLayoutIds.toastLayout, parent, false). Java reads each one as a
 * static field through @JvmField, and its value is copied from R on first use of the object.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Layouts of the player widgets, toasts, menus and the error dialog. Each member names the app's R
 * value of the same name.
 */
object ToastLayoutIds {
    /**
     * Each right-hand R reference must name an existing layout resource, or this file does not
     * compile.
     */
    @JvmField val actionMessage = R.layout.actionMessage
    /**
     * This is a layout resource of its own, apart from actionMessage, so a change to the views of
     * one does not carry over to the other.
     */
    @JvmField val actionMessageWithAnimation = R.layout.actionMessageWithAnimation
    @JvmField val customMessage = R.layout.customMessage
    @JvmField val errorDialog = R.layout.errorDialog
    @JvmField val LAYOUT_LANDSCAPE = R.layout.LAYOUT_LANDSCAPE
    @JvmField val layoutRes = R.layout.layoutRes
    @JvmField val normalMessage = R.layout.normalMessage
    @JvmField val pauseWidgetLayout = R.layout.pauseWidgetLayout
    @JvmField val player_load_fail_layout = R.layout.player_load_fail_layout
    @JvmField val player_loading_layout = R.layout.player_loading_layout
    @JvmField val player_seekbar_layout = R.layout.player_seekbar_layout
    @JvmField val playerControlWidget = R.layout.playerControlWidget
    @JvmField val preparingWidget = R.layout.preparingWidget
    @JvmField val qualityMenuItem = R.layout.qualityMenuItem
    @JvmField val settingLayout = R.layout.settingLayout
    @JvmField val subtitleMenuItem = R.layout.subtitleMenuItem
    @JvmField val tabModuleLayout = R.layout.tabModuleLayout
    @JvmField val toastLayout = R.layout.toastLayout
    @JvmField val topLayout = R.layout.topLayout
}
