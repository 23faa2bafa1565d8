/*
 * Base class for a playlist entry that wraps a player source of type REAL. It keeps an active
 * flag, a holding flag and a single listener. setActive and attach report to that listener.
 * release refuses to free a held item unless forced, and otherwise calls doRelease, which
 * subclasses extend and which drops the listener.
 */
package app.core

import tv.danmaku.android.log.BLog

import androidx.annotation.CallSuper

/**
 * 播放列表中的一个媒体item
 */
abstract class MediaItem<REAL> {

    private var active: Boolean = false

    var tag: String? = null

    private var holding: Boolean = false

    private var listener: Listener? = null

    /**
     * 获取列表项对应的播放源
     */
    abstract val mediaSource: REAL?

    /**
     * 列表项的来源类型
     */
    abstract val sourceType: String

    /**
     * 当hold为true时，表示播放器正在Holding该条目，item不应该被Release
     */
    val isHeld: Boolean
        get() = holding

    abstract val isPrepared: Boolean

    abstract val isActive: Boolean


    /**
     * Notifies on every call, even when the value is unchanged; once doRelease has cleared the
     * listener, nothing is reported.
     */
    fun setActive(active: Boolean) {
        this.active = active
        if (active) {
            listener?.onActivated(this)
        } else {
            listener?.onDeactivated(this)
        }
    }

    @CallSuper
    open fun attach() {
        listener?.onAttached(this)
    }

    @CallSuper
    fun release(force: Boolean) {
        if (holding && !force) {
            BLog.e("PlaybackV2::MediaItem", "item is hold, should not release")
            return
        }
        doRelease()
    }

    @CallSuper
    open fun doRelease() {
        listener = null
    }

    abstract fun stop()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * 配置播放源的优先级与空闲时的缓冲
     *
     * @param priority 优先级
     * @param bufferWhenIdle 空闲时的缓冲设置
     */
    abstract fun setBufferConfig(priority: Int, bufferWhenIdle: Int)


    /**
     * 对自己的状态进行反馈
     */
    interface Listener {

        fun onAttached(item: MediaItem<*>)

        fun onActivated(item: MediaItem<*>)

        fun onDeactivated(item: MediaItem<*>)
    }
}
