package app.core

import android.view.View

/**
 * Callers that omit lastSelectedPosition get 0.
 */
interface ItemFocusListener {

    /**
     * Executed when the focus of an item changes.
     */
    fun onItemFocusChange(view:View?,position:Int, hasFocus:Boolean, lastSelectedPosition:Int = 0)

}
