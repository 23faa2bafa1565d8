/*
 * Exposes a fixed root view as a panel and stores its position as index plus one.
 */
package app.core

import android.view.View

abstract class ViewHolderBase(private val rootView: View, index: Int) : PanelLayout<View> {

    private var position: Int = index + 1

    override val view: View
        get() = this.rootView

    companion object
}
