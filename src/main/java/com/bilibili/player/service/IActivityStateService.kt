/*
 * Declares the player's activity-state contract: it is itself a LifecycleOwner and capability
 * provider, takes lifecycle states and configuration changes pushed in from outside, and pairs
 * add/remove methods for lifecycle observers, optionally limited to given states, and for player
 * event observers.
 */
package com.bilibili.player.service

import android.content.res.Configuration
import androidx.lifecycle.LifecycleOwner
import app.core.LifecycleObserver2
import app.core.PlayerEventObserver
import app.core.CapabilityProvider

interface IActivityStateService : CapabilityProvider, LifecycleOwner {

    fun setLifecycleState(state: LifecycleState)

    fun dispatchConfigurationChanged(newConfig: Configuration?)

    fun addListener(lifecycleObserver: LifecycleObserver2)

    fun addListenerForStates(lifecycleObserver: LifecycleObserver2, vararg lifecycleStates: LifecycleState)

    fun removeListener(lifecycleObserver: LifecycleObserver2)

    fun addPlayerListener(lifecycleObserver: PlayerEventObserver)

    fun removePlayerListener(lifecycleObserver: PlayerEventObserver)
}
