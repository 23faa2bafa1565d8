/*
 * Supplies a menu tab whose rows come from MenuV2Manager for the container's view type, and whose
 * clicks open a feedback page. MoreMenuData holds the row list and the focus and selected
 * positions. MoreTabInfo reads those positions to choose the initial focus, builds a MoreAdapter
 * over the data, and writes the clicked position back. When playable params are present, a click
 * shows FeedbackFragment built from them and the playback position, and pauses playback once the
 * page is shown. Dismissing the page resumes playback, and a success or failure result shows a
 * centered toast.
 */
package com.bilibili.player.container.control.menu.data

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseTabInfo
import app.core.DismissListener
import app.core.FailureListener
import app.core.RecyclerViewUtils
import app.core.MenuDataHelper
import app.core.PlayerContainer
import app.core.PlayerMenuPage
import com.bstar.intl.tv.R
import app.core.SuccessListener
import com.bilibili.basecomponent.ui.FeedbackFragment
import com.bilibili.player.container.control.menu.MenuV2Manager
import com.bilibili.player.container.control.menu.SubMenu
import com.bilibili.player.container.control.menu.adapter.MoreAdapter
import com.bilibili.player.container.toast.PlayerToast

class MoreMenuData(first_type: Int, title: String, focusPos: Int, mPlayerContainer: PlayerContainer) : MenuStruct<SubMenu>(first_type, title, focusPos, mPlayerContainer) {

    /**
     * Fetches the sub-menus again on every call and ignores foreRefresh. It copies focusPos into
     * selectedPos, so the last focused row counts as selected.
     */
    override fun secondaryList(foreRefresh: Boolean): List<SubMenu>? {
        val list = MenuV2Manager.getSubMenus(MenuDataHelper.viewTypeOf(mPlayerContainer), "6")
        selectedPos = focusPos
        return list
    }

    override fun getTabInfo(): PlayerMenuPage = MoreTabInfo(this)

    class MoreTabInfo(menuData: MoreMenuData) : BaseTabInfo<MoreMenuData>(menuData) {

        // Prefers selectedPos, then a non-negative focusPos, and otherwise the first row. For
        // example, selectedPos -1 with focusPos 3 gives 3, and selectedPos -1 with focusPos -1
        // gives 0.
        override val initFocusPosition: Int
            get() = if (menuData.selectedPos != -1) {
                menuData.selectedPos
            } else if (menuData.focusPos >= 0) {
                menuData.focusPos
            } else 0


        override fun onItemClick(itemView: View, position: Int) {
            super.onItemClick(itemView, position)
            // Re-reading the list also resets selectedPos to focusPos before the click is handled.
            // A null list passes a null item on.
            menuData.secondaryList().let {
                onItemClick(position, it?.get(position), menuData)
            }
            //选中菜单项，列表滚动到对应位置
            val selected: Int = initSelectedPosition
            if (selected != -1) {
                RecyclerViewUtils.scrollToPosition(mRecyclerView, selected)
            }
        }

        // This is fixed at -1, so no row is reported as selected.
        override val initSelectedPosition: Int
            get() = -1

        override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> =
                MoreAdapter(menuData)

        override fun getTabTitle(): String = menuData.title

        // Records the clicked position as both focus and selection before opening feedback.
        // Without playable params, nothing is opened.
        private fun onItemClick(position: Int, item: SubMenu?, menuData: MoreMenuData) {
            menuData.selectedPos = position
            menuData.focusPos = position
            mPlayableParams?.let {
                // The current playback position is passed divided by 1000. A null title, resource
                // label or source tag is passed as an empty string.
                FeedbackFragment.newInstance(it.isUploadedByUser(),
                        playerContainer.playerCoreService.getCurrentPosition() / 1000,
                        it.title ?: "",
                        it.resourceLabel ?: "",
                        it.sourceTag ?: "")
                        .also {
                            // Closing the feedback page resumes playback.
                            it.dismissListener = object : DismissListener {
                                override fun onDismiss() {
                                    menuData.mPlayerContainer.playerCoreService.resume()
                                }
                            }
                            it.successListener = object : SuccessListener {
                                override fun onSuccess() {
                                    // Inside this listener, it is the FeedbackFragment, and its
                                    // getString supplies the message. Success and failure show the
                                    // same centered toast with offset 32 and duration 3000.
                                    val msg = it.getString(R.string.feedback_success)
                                    val toast = PlayerToast.Builder()
                                            .gravity(Gravity.CENTER)
                                            .offset(32)
                                            .duration(3000)
                                            .extra("extra_title", msg)
                                            .build()
                                    menuData.mPlayerContainer.toastLayer.showToast(toast)
                                }
                            }
                            it.failureListener = object : FailureListener {
                                override fun onFailure() {
                                    val msg = it.getString(R.string.feedback_failure)
                                    val toast = PlayerToast.Builder()
                                            .gravity(Gravity.CENTER)
                                            .offset(32)
                                            .duration(3000)
                                            .extra("extra_title", msg)
                                            .build()
                                    menuData.mPlayerContainer.toastLayer.showToast(toast)
                                }
                            }
                            // Requires the container's context to be an AppCompatActivity.
                            // Playback is paused only after showNow has attached the page.
                            it.showNow((menuData.mPlayerContainer.context as AppCompatActivity).supportFragmentManager, "BaseFragment")
                            menuData.mPlayerContainer.playerCoreService.pause()
                        }
            }

        }
    }
}
