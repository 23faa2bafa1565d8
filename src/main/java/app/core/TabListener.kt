/*
 * Callback that receives the tab after a change.
 */
package app.core

import com.bilibili.model.Tab

interface TabListener {
    fun onTabChanged(tab: Tab)
}
