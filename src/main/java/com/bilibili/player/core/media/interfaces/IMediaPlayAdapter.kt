package com.bilibili.player.core.media.interfaces

import app.core.ControlState
import app.core.MediaItem
import app.core.MediaPlayer2
import app.core.MediaPlayerAdapter

/**
 * One playback engine behind the player core: [asPlayer] plays media items, [asVideoOutput] draws
 * them. [playerType] names the engine (1 the Android player, 2 ijkplayer). An adapter is
 * initialised once with the player's parameters and released when the core drops it.
 */
interface IMediaPlayAdapter {
    /** Engine-specific operations run through [execute]. */
    enum class Ops {
        OpSwitchSpeed,
        GetTcpSpeed,
        SetAudioOnly
    }

    val playerType: Int

    fun init(params: ControlState)

    fun release()

    fun asPlayer(): MediaPlayer2

    fun asVideoOutput(): MediaPlayerAdapter

    /** Whether this adapter can take [mediaItem] in place of its current one (and be reused). */
    fun isMediaItemSupported(mediaItem: MediaItem<*>): Boolean

    fun <T> execute(op: Ops, params: Any?): T?
}
