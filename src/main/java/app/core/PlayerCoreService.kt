/*
 * Contract for the core player. Callers set a media resource together with item params and drive
 * playback with play, pause, resume, seek and stop. State, progress, event and player observers
 * are registered and removed through matching add and remove calls. Item params are edited through
 * getItemParamsEditor and applied through setItemParams.
 */
package app.core

import android.os.Looper
import com.bilibili.player.resource.MediaResource
import com.bilibili.player.resource.PlayerCodecConfig

interface PlayerCoreService : CapabilityProvider {
    /**
     * Unlike the overload below, this one takes no MediaItemHolder; autoStart defaults to true,
     * but itemParams has no default.
     */
    fun setMediaResource(resource: MediaResource, autoStart: Boolean = true, itemParams: ItemParams)

    fun getCodecConfig(): PlayerCodecConfig?

    fun addStateListener(
        observer: StateListener,
        vararg states: Int
    )

    fun addStateObserver(observer: PlayStateObserver)

    fun addPlayerObserver(observer: PlayerObserver)

    fun setQuality(quality: Int)

    fun setErrorListener(observer: QualitySwitchListener?)

    fun setMediaResource(mediaItem: MediaItemHolder, mediaResource: MediaResource, autoStart: Boolean = true, itemParams: ItemParams)

    fun setItemParams(itemParams: ItemParams)
    /**
     * SwitchService applies edits by passing the builder's build result to setItemParams.
     */
    fun getItemParamsEditor(): ItemParams.Builder

    fun getPlaySpeed(forceFromNative: Boolean = false): Float
    fun setPlaySpeed2(speed: Float)

    fun getCurrentPosition(): Int
    fun getDuration(): Int
    fun getMediaResource(): MediaResource?

    fun seekTo(position: Int)
    fun play()
    fun stop()
    fun reset()

    fun pause()
    fun resume()

    /** Marks the player to rebuild its item on the next resume. */
    fun restart()
    fun release()

    fun removeStateListener(observer: StateListener)
    fun removeStateObserver(observer: PlayStateObserver)
    fun removePlayerObserver(observer: PlayerObserver)

    val looper: Looper
    val state : Int

    fun addProgressListener(observer: ProgressListener)
    fun removeProgressListener(observer: ProgressListener)

    fun addPlayerEventListener(observer: PlayerEventListener)

    fun getCurrentQuality(): Int

    fun setPlayerListener(listener: VideoListener?)

    fun getCurrentItem(): MediaItemHolder?
}
