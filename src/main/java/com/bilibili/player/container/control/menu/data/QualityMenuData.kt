/*
 * Builds the quality choices for the player menu from the current media resource, and switches
 * playback quality when one is picked. initQualityOptions fills five parallel lists from the
 * resource's video list. secondaryList turns those lists into QualityItem rows and points focus
 * and selection at the quality now playing. A click in QualityTabInfo opens a login page, shows an
 * error dialog, or asks PlayerQualityService to switch, and then records the requested quality in
 * targetChangeQuality. The switch listener set at construction acts only while that target is
 * non-zero: on success it moves focus, shows a toast and dispatches an event, and in every case it
 * clears the target.
 */
package com.bilibili.player.container.control.menu.data

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseTabInfo
import app.core.ComponentProvider
import app.core.DismissListener
import app.core.ErrorDialog
import app.core.HardwareDecodeChecker
import app.core.LoginSuccessListener
import app.core.QualityMapper
import app.core.PlayerContainer
import app.core.PlayerInfo
import app.core.PlayerMenuPage
import app.core.PlayerQualityService
import app.core.SwitchQualityListener
import com.bstar.intl.tv.R
import app.core.TokenManager
import com.bilibili.basecomponent.ui.LoginFragment
import com.bilibili.player.container.control.menu.adapter.QualityAdapter
import com.bilibili.player.container.toast.PlayerToast

class QualityMenuData(first_type: Int, title: String, focusPos: Int, mPlayerContainer: PlayerContainer) : MenuStruct<QualityItem>(first_type, title, focusPos, mPlayerContainer) {
    /**
     * Parallel lists: entry k of each describes the same quality. All of them are rebuilt together
     * by initQualityOptions.
     */
    private var mQualityList: List<String>? = null
    /**
     * This holds the index of the playing quality in mQnList. It is -1 when that quality was
     * filtered out, for example an HDR stream on a device without hardware decode support.
     */
    private var mCurrentQualityIndex: Int = 0
    private var mQnList: List<Int>? = null
    private var mQnBadgeList: List<String> = ArrayList()
    private var limitTypeList: List<String> = ArrayList()
    private var limitDescList: List<String> = ArrayList()
    /**
     * Resolved on first use, which requires the current playable params to be a PlayerInfo.
     */
    private val mPlayableParams by lazy {
        mPlayerContainer.layoutManager.getCurrentPlayableParamsV2() as PlayerInfo
    }
    /**
     * Each assignment is also pushed to setLayoutMode, including the reset to 0 after a switch
     * result.
     */
    var targetChangeQuality = 0 // 标记需要切换的清晰度 非0需要切换清晰度
        set(value) {
            field = value
            mPlayableParams.setLayoutMode(targetChangeQuality)
        }

    /**
     * Forwards only the resulting quality and the success flag. The fromAuto and isDash flags are
     * not used.
     */
    private val mIPlayerSwitchQualityListener: SwitchQualityListener = object : SwitchQualityListener {
        override fun onSwitchQualityResult(success: Boolean, quality: Int, fromAuto: Boolean, isDash: Boolean) {
            onSwitchQuality(quality, success)
        }
    }

    init {
        handleListener()
    }

    /**
     * Obtains the quality service by registering a holder, sets the switch listener, and then
     * unregisters the holder. If no service is available, no listener is set.
     */
    private fun handleListener() {
        Log.d(TAG, "handleListener")
        val serviceClient = ComponentProvider.Holder<PlayerQualityService>()
        mPlayerContainer.serviceManager.register(ComponentProvider.TypedDescriptor.of<PlayerQualityService>(PlayerQualityService::class.java), serviceClient)
        val service = serviceClient.get()
        service?.setSwitchQualityListener(mIPlayerSwitchQualityListener)
        mPlayerContainer.serviceManager.unregister(ComponentProvider.TypedDescriptor.of<PlayerQualityService>(PlayerQualityService::class.java), serviceClient)
    }

    /**
     * Returns early without touching the existing lists when there is no resource, no vodIndex, an
     * empty video list, or no current play index.
     */
    private fun initQualityOptions() {
        val resource = mPlayerCore.getMediaResource() ?: return
        val accept = resource.vodIndex ?: return
        val qualities = ArrayList<String>()
        val qns = ArrayList<Int>()
        val badges = ArrayList<String>()
        val limitTypes = ArrayList<String>()
        val limitDescs = ArrayList<String>()
        val acceptList = accept.videoList
        val index = resource.currentPlayIndex

        if (acceptList == null || acceptList.size == 0 || index == null) {
            return
        }
        for (i in acceptList.indices) {
            // Requires the container's context to be an Activity, because HDR support is checked
            // through its window manager.
            val activity = mPlayerContainer.context as Activity
            // Skipped entries shift the indices. For example, with the video list [HDR, 1080P,
            // 720P] and no HDR support, 1080P ends up at index 0.
            if (acceptList[i].isHdr && !HardwareDecodeChecker.isHardwareDecodeSupported(activity.windowManager)) {
                // skip HDR qualities that are not supported
            } else if (acceptList[i].description != null) {
                qualities.add(acceptList[i].description)
                qns.add(acceptList[i].quality)
                badges.add(acceptList[i].badge)
                limitTypes.add(acceptList[i].limitType)
                limitDescs.add(acceptList[i].limitDesc)
            }
        }

        mQualityList = qualities
        mQnList = qns
        mQnBadgeList = badges
        limitTypeList = limitTypes
        limitDescList = limitDescs
        // indexOf gives -1 when the playing quality is not among the kept entries.
        mCurrentQualityIndex = qns.indexOf(index.quality)
    }

    /**
     * A target of 0 means no switch came from this menu, so other switch results are ignored.
     */
    private fun onSwitchQuality(quality: Int, success: Boolean) {
        if (targetChangeQuality == 0)
            return
        if (success) {
            var qualityIndex = -1
            val resource = mPlayerContainer.playerCoreService.getMediaResource()
            if (resource != null){
                qualityIndex = resource.currentPlayIndex?.let { mQnList?.indexOf(it.quality) } ?: -1
            }
            Log.d(TAG, "onSwitchQualityResult:qualityIndex:$qualityIndex")
            // If the new quality cannot be located, the previous focus and selection are kept.
            if (qualityIndex != -1) {
                focusPos = qualityIndex
                selectedPos = qualityIndex
            }

            // Maps the reported quality to an index and then to a play index to get its
            // description. The toast shows an empty name when there is no resource.
            val acceptQuality = if (resource != null) QualityMapper.toPlayIndex(resource, QualityMapper.toIndex(resource, quality)) else null
            val msg = java.lang.String.format(
                    mPlayerContainer.context.getString(R.string.quality_switch_tip),
                    acceptQuality?.description ?: "")
            val toast = PlayerToast.Builder()
                    .gravity(Gravity.CENTER)
                    .offset(32)
                    .duration(1000)
                    .extra("extra_title", msg)
                    .build()
            mPlayerContainer.toastLayer.showToast(toast)
            Log.d(TAG, "onSwitchQuality: $quality,success $success")
            mPlayerContainer.layoutManager.getEventBus()?.dispatch(10013, targetChangeQuality)
        }
        // Runs after both success and failure, so the pending target and the token pending flag
        // never outlive one result.
        targetChangeQuality = 0
        TokenManager.setPendingFlag(false)
    }

    /**
     * Rebuilds the options on every call and ignores foreRefresh. If no options were ever built,
     * it returns an empty list.
     */
    override fun secondaryList(foreRefresh: Boolean): List<QualityItem> {
        initQualityOptions()
        val namedQualities = ArrayList<QualityItem>()
        val q = mQualityList ?: return emptyList()
        for (k in 0 until q.size) {
            val desc = q[k]
            val qn = mQnList!![k]
            var badge = ""
            var limitType = ""
            var limitDesc = ""
            // If any of these reads fails, the remaining fields keep their empty defaults, and the
            // row is still added.
            try {
                badge = mQnBadgeList[k]
                badge = badge ?: ""
                limitType = limitTypeList[k]
                limitType = limitType ?: ""
                limitDesc = limitDescList[k]
                limitDesc = limitDesc ?: ""
            }catch (e: Exception){
            }
            namedQualities.add(QualityItem(desc, qn, badge, limitType,limitDesc))
        }
        // This may set focus and selection to -1 when the playing quality is not listed.
        focusPos = mCurrentQualityIndex
        selectedPos = mCurrentQualityIndex
        return namedQualities
    }

    override fun getTabInfo(): PlayerMenuPage = QualityTabInfo(this)

    class QualityTabInfo(menuData: QualityMenuData) : BaseTabInfo<QualityMenuData>(menuData) {

        // The same holder is reused for every click and is registered only for the length of
        // onQualityChanged.
        private var mQualityClient = ComponentProvider.Holder<PlayerQualityService>()

        // This is -1 when nothing is selected; otherwise it is the selected row.
        override val initSelectedPosition: Int
            get() = if (menuData.selectedPos != -1) {
                menuData.selectedPos
            } else -1

        override fun onItemClick(itemView: View, position: Int) {
            super.onItemClick(itemView, position)
            // Rebuilding the list here also resets focus and selection to the playing quality
            // before the click is handled.
            val items = menuData.secondaryList()
            onItemClick(itemView, position, items[position], menuData)
        }

        private fun onItemClick(view: View, position: Int, item: QualityItem, menudata: QualityMenuData){
            Log.d(TAG, "onItemClick item $item")
            // A badged quality without a valid token needs a login first. After a successful
            // login, the token pending flag is set and the switch runs.
            if (item.badge?.isNotEmpty() == true && !TokenManager.hasValidToken()){
                LoginFragment().also {
                    it.setLoginListener(object : LoginSuccessListener {
                        override fun onLoginSuccess() {
                            TokenManager.setPendingFlag(true) //标记需要切换清晰度
                            onQualityChanged(position)
                        }
                    })
                    it.setDismissListener(object : DismissListener {
                        override fun onDismiss() {
                            // Closing the login page resumes playback.
                            menuData.mPlayerContainer.playerCoreService.resume()
                        }
                    })
                    it.showNow(
                            (view.context as AppCompatActivity).supportFragmentManager,
                            "BaseFragment"
                    )
                    // Playback is paused after the login page is shown, and the dismiss listener
                    // resumes it.
                    menuData.mPlayerContainer.playerCoreService.pause()
                }

            }else if(item.limitType.isNotEmpty() && TokenManager.hasValidToken()){
                // A limited quality with a valid token only shows its limit description in a
                // dialog; no switch is made.
                ErrorDialog(view.context, false, dimAmount = 0.25f, errorMsg = item.limitDesc).show()
            }else {
                Log.d(TAG, "mQualityClient.service ${mQualityClient.get()}")
                onQualityChanged(position)
            }
        }

        private fun onQualityChanged(position: Int){
            menuData.mPlayerContainer.serviceManager.register(
                    ComponentProvider.TypedDescriptor.of<PlayerQualityService>(PlayerQualityService::class.java),
                    mQualityClient)
            Log.d(TAG, "mQualityClient.service ${mQualityClient.get()}")
            // Converts the row's qn to the player's index through QualityMapper. When the qn or
            // the resource is missing, the raw row position is used instead.
            val index = menuData.mQnList?.getOrNull(position)?.let { qn ->
                menuData.mPlayerContainer.playerCoreService.getMediaResource()?.let { QualityMapper.toIndex(it, qn) }
            } ?: position
            mQualityClient.get()?.switchQuality(index)
            menuData.mPlayerContainer.serviceManager.unregister(
                    ComponentProvider.TypedDescriptor.of<PlayerQualityService>(PlayerQualityService::class.java),
                    mQualityClient)
            // This is set after the switch request. When there is no resource, it becomes -1,
            // which is non-zero and so is still treated as pending.
            menuData.targetChangeQuality = getQualityByIndex(index)
        }

        // Returns -1 when there is no media resource.
        private fun getQualityByIndex(index: Int): Int {
            val res = playerContainer.playerCoreService.getMediaResource()
            return if (res != null) QualityMapper.toQuality(res, index) else -1
        }

        override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> =
                QualityAdapter(menuData)

        override fun getTabTitle(): String = menuData.title
    }

    companion object {
        private const val TAG = "QualityMenuData"
    }
}
