package app.core

import android.content.Context
import com.bilibili.player.service.IActivityStateService

/**
 * The player as its services see it: the context, the play parameters, the callback holder that
 * player states and errors go out through, and the services (named as ControlContainer names
 * them): the core service, the play director, the settings store, the render layer, the report
 * board and the activity state service. [dispatchState] hands a player state to the widget layer.
 * The screens reach the rest of the player through it as well: the service manager, the control
 * container, the toast layer, the function-widget layer and the resolve service.
 */
abstract class PlayerContainer {
    abstract val context: Context

    abstract val dataSource: PlayerCallbackHolder

    abstract fun getPlayParamsHolder(): PlayerParams

    abstract fun postTask(runnable: Runnable)

    abstract val playerCoreService: PlayerCoreService

    abstract val layoutManager: VideoPlaybackDirector

    abstract val settingsStore: PreferenceStore

    abstract val renderLayer: PlayerContainerLayer

    abstract val reportBoard: PlayerEventListener

    abstract val subtitleController: SubtitleController2

    abstract val activityStateService: IActivityStateService

    abstract val serviceManager: ComponentProvider

    abstract val controlContainer: ControlContainer2

    abstract val toastLayer: PlayerViewLayer

    abstract val lifecycle: ViewLayer

    abstract val resolveService: ResolveRepository

    abstract fun dispatchState(state: Int)
}
