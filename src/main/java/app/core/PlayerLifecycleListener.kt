package app.core

import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter

/** Told by [AdapterManager] what happens to a registered adapter. */
interface PlayerLifecycleListener {
    /** Another adapter takes over playing; this one is about to be shut down. */
    fun onMediaPlayerWillShutDownByOthers(player: IMediaPlayAdapter)

    fun onStop(player: IMediaPlayAdapter)

    fun onRelease(player: IMediaPlayAdapter)

    fun onPause(player: IMediaPlayAdapter)
}
