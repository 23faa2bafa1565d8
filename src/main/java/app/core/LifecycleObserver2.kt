package app.core

import com.bilibili.player.service.LifecycleState

/** Told the activity lifecycle states a player's activity goes through. */
interface LifecycleObserver2 {
    fun onLifecycleChanged(event: LifecycleState)
}
