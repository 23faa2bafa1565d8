package app.core

import android.os.Looper
import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter

interface PlayerCore : MediaPlayer2, MediaPlayerAdapter{

    /** Binds the core to the player's parameters; the first call wins until [release]. */
    fun initialize(params: ControlState)

    fun release()


    fun getLooper(): Looper

    /**
     * The caller picks T, and the result may be null.
     */
    override fun <T> execute(operation: IMediaPlayAdapter.Ops, params: Any?): T?

    fun setState(state: Int)

    fun getState(): Int

    fun getDataSource(): MediaItem<*>?


    fun setListener(listener: PlayerEventListener?)

    /**
     * Events posted here reach PlayerEventListener.onEvent through setListener.
     */
    fun postEvent(what: Int, extra: Int)

    fun needRestartWhenResume():Boolean;

    fun getRestartPosition():Long;

/**
 * This is nested in PlayerCore, so outside code refers to it as PlayerCore.PlayerEventListener.
 */
interface PlayerEventListener {

    /**
     * Receives an event posted by the player core.
     */
    fun onEvent(what: Int, extra: Any?)
}
}
