/*
 * Maps the container's lifecycle states onto a LifecycleRegistry and passes each state on to the
 * registered observers. An observer with no entry in filters gets every state, while one with an
 * entry gets only the states in its set. The observers, their filters and the player observers are
 * held until removed one by one or dropped all at once by onDestroy. setLifecycleState is the only
 * path that moves the registry or calls observers.
 */
package app.core

import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.bilibili.player.service.IActivityStateService
import com.bilibili.player.service.LifecycleState
import java.util.LinkedList

/**
 * The player's activity state service: the container reports its host's lifecycle states here
 * ([setLifecycleState]); observers get every state or only the states they asked for, and the
 * service is a LifecycleOwner that follows the same states.
 */
class ActivityStateService : IActivityStateService {
    private val registry by lazy { LifecycleRegistry(this) }
    private val observers = DeferredCollections.deferList(LinkedList<LifecycleObserver2>())
    /**
     * Holds the states for observers added through addListenerForStates. An observer with no entry
     * here receives every state.
     */
    private val filters = HashMap<LifecycleObserver2, Set<LifecycleState>>()
    private val playerObservers = DeferredCollections.deferList(LinkedList<PlayerEventObserver>())

    override val lifecycle: Lifecycle
        get() = registry

    override fun setPlayerContainer(playerContainer: PlayerContainer) = Unit

    override fun onCreate(bundle: PlayerBundle?) = Unit

    override fun onDestroy() {
        observers.clear()
        filters.clear()
        playerObservers.clear()
    }

    /**
     * Pause and stop move the registry back down one step, as Android's lifecycle does. For
     * example, RESUME then PAUSE leaves it STARTED. States outside these six leave the registry as
     * it is but still reach the observers.
     */
    override fun setLifecycleState(state: LifecycleState) {
        when (state) {
            LifecycleState.ACTIVITY_CREATE -> registry.currentState = Lifecycle.State.CREATED
            LifecycleState.ACTIVITY_START -> registry.currentState = Lifecycle.State.STARTED
            LifecycleState.ACTIVITY_RESUME -> registry.currentState = Lifecycle.State.RESUMED
            LifecycleState.ACTIVITY_PAUSE -> registry.currentState = Lifecycle.State.STARTED
            LifecycleState.ACTIVITY_STOP -> registry.currentState = Lifecycle.State.CREATED
            LifecycleState.ACTIVITY_DESTROY -> registry.currentState = Lifecycle.State.DESTROYED
            else -> Unit
        }
        // For example, an observer registered for ACTIVITY_RESUME alone is skipped on
        // ACTIVITY_PAUSE.
        observers.forEachElement { observer ->
            val wanted = filters[observer]
            if (wanted == null || state in wanted) observer.onLifecycleChanged(state)
        }
    }

    override fun dispatchConfigurationChanged(newConfig: Configuration?) = Unit

    override fun addListener(lifecycleObserver: LifecycleObserver2) {
        // Dropping any earlier filter turns a state-limited observer into one that hears every
        // state. The contains check keeps an observer from being listed twice.
        filters.remove(lifecycleObserver)
        if (!observers.contains(lifecycleObserver)) observers.add(lifecycleObserver)
    }

    override fun addListenerForStates(
        lifecycleObserver: LifecycleObserver2,
        vararg lifecycleStates: LifecycleState
    ) {
        // A repeated call replaces the earlier set instead of merging with it. Passing no states
        // stores an empty set, so the observer hears nothing.
        filters[lifecycleObserver] = lifecycleStates.toSet()
        if (!observers.contains(lifecycleObserver)) observers.add(lifecycleObserver)
    }

    override fun removeListener(lifecycleObserver: LifecycleObserver2) {
        observers.remove(lifecycleObserver)
        filters.remove(lifecycleObserver)
    }

    override fun addPlayerListener(lifecycleObserver: PlayerEventObserver) {
        if (!playerObservers.contains(lifecycleObserver)) playerObservers.add(lifecycleObserver)
    }

    override fun removePlayerListener(lifecycleObserver: PlayerEventObserver) {
        playerObservers.remove(lifecycleObserver)
    }
}
