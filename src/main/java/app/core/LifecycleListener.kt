package app.core

import com.bilibili.player.service.LifecycleState

/**
 * As a fun interface, a lambda can be passed wherever a listener is expected.
 */
fun interface LifecycleListener {
    fun onLifecycleChanged(state: LifecycleState)
}
