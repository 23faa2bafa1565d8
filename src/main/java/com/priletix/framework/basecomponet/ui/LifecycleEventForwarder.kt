/*
 * Observes a lifecycle, logs each event and hands it to callback. On ON_DESTROY it unregisters
 * itself from lifecycle, so both lateinit fields must be set before the observer is added.
 */
package com.priletix.framework.basecomponet.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import tv.danmaku.android.log.BLog

class LifecycleEventForwarder : LifecycleEventObserver {

    lateinit var callback: (Lifecycle.Event) -> Unit

    lateinit var lifecycle: Lifecycle

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        BLog.d("PermissionRequestUtils", "Lifecycle.Event :: $event")
        callback(event)

        if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this)
        }
    }
}
