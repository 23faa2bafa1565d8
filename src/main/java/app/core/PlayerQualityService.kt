/*
 * Switches the player's video quality and reports results to a listener. setPlayerContainer must
 * run before onCreate, since it fills the lateinit fields that every other method reads; onCreate
 * then registers the listeners and the quality provider, and onDestroy removes the listeners.
 * switchQuality turns a UI index into a play index and stops if that quality is already playing;
 * otherwise switchQualityDirect checks the index against the resource's video list, saves the
 * quality as the last one used and asks the layout manager to apply it. A failed switch reported
 * to onQualityChanged is retried through switchQualityDirect as a switch not made by the user.
 */
package app.core

import tv.danmaku.android.log.BLog

import android.util.Log
import com.bilibili.player.resource.MediaResource
import com.bilibili.player.resource.VodIndex
import com.bilibili.player.service.IVideoQualityProvider

/*
    视频质量
    video quality service
 */
class PlayerQualityService : ControlHost, StateListener, QualitySwitchListener {
    /**
     * Last quality sent to the layout manager; -1 until a direct switch runs, or when no resource
     * was available for the mapping.
     */
    private var currentQuality: Int = -1
    private lateinit var playCore: PlayerCoreService
    private lateinit var playerConfig: PreferenceStore
    private lateinit var playerContainer: PlayerContainer
    private var switchQualityListener: SwitchQualityListener? = null
    /**
     * Playback-side results are forwarded with the last flag false, while onQualityChanged passes
     * true.
     */
    private val playbackListener = object : VideoPlaybackDirector.PlaybackListener {
        override fun onQuality(quality: Int, success: Boolean) {
            if (switchQualityListener != null) {
                switchQualityListener!!.onSwitchQualityResult(success, quality, false, false)
            }
        }
    }

    override fun onQualityChanged(result: Boolean, quality: Int, force: Boolean) {
        val awesomeVideoModel = playerContainer.playerCoreService.getMediaResource()
        if (switchQualityListener != null) {
            switchQualityListener!!.onSwitchQualityResult(result, quality, force, true)
        }
        if (!result) {
            // With no media resource, -1 stays and isIndexValid rejects it, so no retry happens.
            var tryIndex = -1
            if (awesomeVideoModel != null) {
                tryIndex = QualityMapper.toIndex(awesomeVideoModel, quality)
            }
            switchQualityDirect(tryIndex, false)
        }
    }

    override fun onCreate(bundle: PlayerBundle?) {
        playCore.addStateListener(this, 3)
        playCore.setErrorListener(this)
        playerContainer.layoutManager.setQualityProvider(qualityProvider)
        playerContainer.layoutManager.addListener(playbackListener)
    }

    private val qualityProvider: IVideoQualityProvider =
        object : IVideoQualityProvider {
            override fun resolveQuality(from: IVideoQualityProvider.ResolveFrom): Int {
                // Without PlayerInfo params the provider reports -1; otherwise the device helper's
                // limit for the container's context is used.
                if (currentPlayer == null) return -1
                val activityContext = playerContainer.context
                return DeviceHelper.getQualityLimit(activityContext)
            }
        }

    /**
     * Null when the layout manager has no current params or they are not a PlayerInfo.
     */
    private val currentPlayer: PlayerInfo?
        get() = playerContainer.layoutManager.getCurrentPlayableParamsV2() as? PlayerInfo

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
        playCore = playerContainer.playerCoreService
        playerConfig = playerContainer.settingsStore
    }

    //在使用时顺便校验
    fun isIndexValid(controlContainerConfig: VodIndex?, index: Int): Boolean {
        val videoList = controlContainerConfig?.videoList
        return if (videoList != null && !videoList.isEmpty()) {
            if (index > -1 && index < videoList.size) {
                BLog.e(
                    "PlayerQualityService",
                    "index:" + index + " " + (videoList.isEmpty())
                )
                true
            } else {
                false
            }
        } else {
            BLog.e(
                "PlayerQualityService",
                "playIndexList:" + (videoList) + " " + (videoList?.isEmpty())
            )
            false
        }
    }

    override fun onDestroy() {
        playCore.removeStateListener(this)
        playCore.setErrorListener(null)
        playerContainer.layoutManager.removeListener(playbackListener)
    }

    override fun onStateChanged(state: Int) {}

    /**
     * 切换清晰度
     */
    fun switchQuality(newIndex: Int) {
        val currentMediaResource = playerContainer.playerCoreService.getMediaResource()
        val targetPlayIndex = currentMediaResource?.let { QualityMapper.toPlayIndex(it, newIndex) }

        val playIndexTargetQuality = targetPlayIndex?.quality ?: -1
        Log.d(
            "PlayerQualityService",
            "targetPlayIndex " + targetPlayIndex + " targetPlayIndex.mQuality:" + playIndexTargetQuality
        )
        // Nothing happens without a positive target quality; the current player's quality is set
        // before the same-quality check, so it is recorded even when no switch follows.
        if (targetPlayIndex != null && targetPlayIndex.quality > 0) {
            currentPlayer?.quality = targetPlayIndex.quality
            Log.d(
                "PlayerQualityService",
                "media " + currentMediaResource!!.currentPlayIndex.quality + " targetPlayIndex.mQuality:" + targetPlayIndex.quality
            )
            if (currentMediaResource.currentPlayIndex.quality == targetPlayIndex.quality) {
                return
            }
            // Passes the UI index, not the quality, because switchQualityDirect validates and
            // converts indexes.
            switchQualityDirect(newIndex, true)
        }
    }

    private fun switchQualityDirect(quality: Int, userSwitch: Boolean) {
        val currentMediaResource = resource
        BLog.e(
            "PlayerQualityService",
            "switchToQualityDirect index:" + quality + " " + (currentMediaResource?.vodIndex)
        )
        if (!isIndexValid(
                currentMediaResource?.vodIndex,
                quality
            )
        ) {
            return
        }
        BLog.e("PlayerQualityService", "switchToQualityDirect index:" + quality)

        if (quality < 0) {
            return
        }
        // Turns the validated index back into a quality value for the current resource.
        val targetQuality =
            if (currentMediaResource != null) QualityMapper.toQuality(currentMediaResource, quality) else -1

        BLog.e(
            "PlayerQualityService",
            "switch to quality direct:" + targetQuality + ",byUser:" + userSwitch
        )


        // Remembers the quality, saves it as the last used for the context, then asks the layout
        // manager to apply it with the user flag.
        currentQuality = targetQuality
        DeviceHelper.setLastQuality(playerContainer.context, currentQuality)
        playerContainer.layoutManager.setQuality(currentQuality, userSwitch)
    }

    /**
     * 清晰度切换，结果回调
     */
    fun setSwitchQualityListener(switchQualityListener: SwitchQualityListener) {
        this.switchQualityListener = switchQualityListener
    }

    /**
     * Reads the same core service that setPlayerContainer takes from the container.
     */
    private val resource: MediaResource?
        private get() {
            return playCore.getMediaResource()
        }

    companion object
}
