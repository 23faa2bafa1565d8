/*
 * Reports the player's display state through a weak reference, without keeping the player alive.
 */
package app.core

import java.lang.ref.WeakReference

/**
 * 持有播放器的弱引用
 *
 * @see ControlState
 */
internal class WeakPlayerAdapter(playerContainer: PlayerContainer) :
    AtomicCounter<PlayerContainer>(), ControlState {

    private var playerRef: WeakReference<PlayerContainer>? = WeakReference(playerContainer)
    /**
     * Once the player has been collected, both flags read false.
     */
    override val isEnabled: Boolean
        get() {
            return playerRef?.get()?.renderLayer?.isFullScreen() ?: false
        }

    override val isVisible: Boolean
        get() {
            return playerRef?.get()?.getPlayParamsHolder()?.config?.isVisible() ?: false
        }

    override val mode: MediaPlayAdapterFactory
        get() {
            // A new factory instance is created on each read.
            return MediaPlayAdapterFactory2()
        }
}
