/*
 * Declares the player control container: it creates its root view, receives host lifecycle
 * callbacks and key events, keeps a set of key listeners, and exposes the player's services and
 * layers as read-only properties. Instances come from the nested Builder, which collects a
 * context, player params and a per-type layout config and passes them to ControlContainerImpl.
 */
package app.core

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.service.IActivityStateService
import java.util.EnumMap

interface ControlContainer {

    fun addKeyListener(listener: View.OnKeyListener)

    fun removeKeyListener(listener: View.OnKeyListener)

    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    val lifecycle: ViewLayer

    fun onCreate(savedInstanceState: Bundle?)

    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onStop()

    fun onPause()

    fun onDestroy()

    fun onDetach()

    // The report service (FetcherOwner, PlayerLifecycle) is not in the build yet:
    // val videoInfo: FetcherOwner
    val playerCoreService: PlayerCoreService
    val settingsStore: PreferenceStore
    val serviceManager: ComponentProvider
    val renderLayer: PlayerContainerLayer
    val controlContainer: ControlContainer2
    val subtitleController: SubtitleController2
    val layoutManager: VideoPlaybackDirector
    val toastLayer: PlayerViewLayer
    val resolveService: ResolveRepository
    val reportBoard: PlayerEventListener
    val chronosPlugin: ChronosPlugin
    val activityStateService: IActivityStateService
    fun setCallback(callback: PlayerStateAdapter?)
    fun onConfigurationChanged(newConfig: Configuration)
    fun dispatchKeyEvent(event: KeyEvent?): Boolean

    class Builder {
        /**
         * These fields are public and mutable, so Java callers can set them directly instead of
         * through the setters; build reads whatever they hold at that moment.
         */
        @JvmField
        var context: Context? = null
        @JvmField
        var playerParams: PlayerParams? = null
        @JvmField
        var controlContainerConfig: Map<ControlContainerType, LayoutConfig>? = null

        fun setContext(context: Context) = apply {
            this.context = context
        }

        fun setPlayerParams(playerParams: PlayerParams) = apply {
            this.playerParams = playerParams
        }

        /**
         * The parameter must be an EnumMap keyed by ControlContainerType, while the stored field
         * is a plain Map; the map is kept by reference, not copied.
         */
        fun setControlContainerConfig(controlContainerConfig: EnumMap<ControlContainerType, LayoutConfig>) =
            apply {
                this.controlContainerConfig = controlContainerConfig
            }

        /**
         * Checks context, then playerParams, then controlContainerConfig, throwing
         * IllegalArgumentException at the first null; e.g. with only a context set, the
         * playerParams message is thrown.
         */
        fun build(): ControlContainer {
            return ControlContainerImpl(
                context = context ?: throw IllegalArgumentException("context could not is null"),
                playerParams = playerParams
                    ?: throw IllegalArgumentException("playerParams could not is null"),
                controlContainerConfig = controlContainerConfig
                    ?: throw IllegalArgumentException("controlContainerConfig could not is null")
            )
        }
    }
}
