/*
 * An abstract base for one player menu tab: it holds the tab's title, its focus and selected
 * positions and the container, and subclasses supply the rows and the page.
 */
package com.bilibili.player.container.control.menu.data

import app.core.PlayerContainer
import app.core.PlayerCoreService
import app.core.PlayerMenuPage

/**
 * A selectedPos of -1 means no row is selected; subclasses test for it.
 */
abstract class MenuStruct<T>(var external_type: Int, var title: String, var focusPos: Int, var mPlayerContainer: PlayerContainer, var selectedPos: Int = -1) {
    val mPlayerCore: PlayerCoreService = mPlayerContainer.playerCoreService
    var secList: List<T>? = null

    abstract fun secondaryList(foreRefresh: Boolean = false): List<T>?

    abstract fun getTabInfo(): PlayerMenuPage

}
