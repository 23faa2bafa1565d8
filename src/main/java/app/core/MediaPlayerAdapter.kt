/*
 * Contract for a video player backend. It covers the display target and viewport, the video size
 * and its sample aspect ratio as a numerator and denominator, the scale mode, a size-change
 * listener, and a generic execute call keyed by an ops value.
 */
package app.core

import android.graphics.Rect
import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter

interface MediaPlayerAdapter {

    fun setDisplay(display: DisplayTarget)
    fun getVideoWidth(): Int
    fun getVideoHeight(): Int

    fun setScaleMode(mode: Int)

    fun getVideoSarNum(): Int

    fun getVideoSarDen(): Int

    fun setVideoSizeListener(listener: VideoSizeListener?)

    /**
     * A fun interface, so a lambda can serve as the listener; it receives the new size and aspect
     * ratio pair.
     */
    fun interface VideoSizeListener {
        fun onVideoSizeChanged(
            player: MediaPlayerAdapter?,
            width: Int,
            height: Int,
            sarNum: Int,
            sarDen: Int
        )
    }

    fun setViewPort(viewPort: Rect)

    fun release2()
    /**
     * The caller picks T, and the result may be null.
     */
    fun <T> execute(op: IMediaPlayAdapter.Ops, params: Any?): T?
}
