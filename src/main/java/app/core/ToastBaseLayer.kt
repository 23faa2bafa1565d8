package app.core

import android.view.View

/**
 * A player layer over one view at a fixed place in the layer stack; a change of its size lays the
 * view's tree out anew.
 */
abstract class ToastBaseLayer(view: View, index: Int) : ViewHolderBase(view, index) {
    override fun onSizeChanged() {
        PanelLayout.PanelHelper.requestLayoutTree(this)
    }
}
