/*
 * Defines the contract a screen uses to drive an embedded player. It registers ready, lifecycle,
 * playback and completion listeners, binds an event bus, starts playback into a container, and
 * forwards key events. The factory returns a PlayerFragment as the host implementation.
 */
package app.core

import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.container.PlayerFragment
import com.bilibili.player.event.PlayerEventBus

/**
 * 播放器 Host
 */
interface PlayerHost {


    /**
     * 播放器就绪监听
     */
    fun setCallback(callback: PreparedListener)

    fun setFirstItem(isFirst: Boolean)

    fun setAutoNext(autoNext: Boolean)

    fun setBusinessType(businessType: BusinessType)

    fun addLifecycleObserver(observer: LifecycleObserver3)

    fun addObserver(observer: PlaybackListener)

    fun addCompletionListener(observer: SimpleListener)

    /**
     * 绑定播放器业务事件总线
     */
    fun bindEventBus(eventBus: PlayerEventBus)

    fun startPlayer(
        playerParams: PlayerParams,
        @IdRes containerId: Int, activity: FragmentActivity?,
        videoIndex: Int,
        itemIndex: Int
    )

    fun getPlayerService(): PlayerInfo?
    fun isPlayerReady(): Boolean
    fun dispatchKeyEvent(event: KeyEvent?): Boolean
    fun getPlayableParams(): Video?

    interface SimpleListener {
        fun onEvent()
    }

    companion object PlayerHostFactory {

        /**
         * 通过 Fragment 创建
         */
        fun createFragment(businessType: BusinessType): PlayerHost {
            // The business type travels as an int under the "businessType" argument key, converted
            // by BusinessTypes.toValue, so it stays with the fragment's arguments.
            return PlayerFragment().apply {
                arguments = Bundle().apply {
                    putInt("businessType", BusinessTypes.toValue(businessType))
                }
            }
        }
    }
}
