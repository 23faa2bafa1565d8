/*
 * Picks a row presenter for each item: a ListRow gets a ListRowPresenter with shadows off, a
 * ReservedMarker gets the footer image, and anything else gets a default ListRowPresenter.
 */
package com.bilibili.home.presenter

import android.content.Context
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.core.ReservedMarker

class HomePresenterSelector(val context: Context) : PresenterSelector() {
    override fun getPresenter(item: Any?): Presenter {
        return if (item is ListRow) {
            // Zoom factor is 0 and the focus dimmer is off; a new presenter is built on every
            // call.
            ListRowPresenter(0, false).apply {
                shadowEnabled = false
            }
        } else if (item is ReservedMarker) {
            FooterPresenter(context)
        } else {
            ListRowPresenter(0, false)
        }
    }
}
