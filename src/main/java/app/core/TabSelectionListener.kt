/*
 * Callback interface that receives the Tab that has just been selected.
 */
package app.core

import com.bilibili.model.Tab

interface TabSelectionListener {
    fun onTabSelected(tab: Tab)
}
