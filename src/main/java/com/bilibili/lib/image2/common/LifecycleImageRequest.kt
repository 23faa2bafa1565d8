/*
 * Wraps another PlayerFeature so that its request runs only while a Lifecycle is at least CREATED.
 * onParamsUpdated moves work to the main thread, where startRequest registers this object as an
 * observer, reads the current state and, if attached, installs a callback that detaches on demand
 * before forwarding the params. updateAttached turns each change of the flag into onInit or
 * onRelease. onRelease removes the observer and drops the wrapped request, so later calls reach
 * nothing.
 */
package com.bilibili.lib.image2.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.core.ActionCallback
import app.core.ImageRequestLogger
import app.core.HandlerThreads
import app.core.PlayerFeature

class LifecycleImageRequest(
    var realImageRequest: PlayerFeature?,
    val lifecycle: Lifecycle,
    val identityId: String
) : PlayerFeature(), DefaultLifecycleObserver {

    /**
     * Starts as null, so the first updateAttached(true) counts as a change, while an initial
     * updateAttached(null) does nothing.
     */
    var attached: Boolean? = null

    override fun onInit() {
        realImageRequest?.onInit()
    }

    override fun onRelease() {
        lifecycle.removeObserver(this)
        realImageRequest?.onRelease()
        realImageRequest = null
    }

    override fun onParamsUpdated(params: Bundle?) {
        if (HandlerThreads.isMainThread()) {
            // the main looper is only looked up here; its result is not used
            Looper.getMainLooper()
            startRequest(params)
        } else {
            // startRequest calls addObserver, so it is posted to the main looper instead of
            // running on the calling thread.
            Handler(Looper.getMainLooper()).post { startRequest(params) }
        }
    }

    fun startRequest(params: Bundle?) {
        lifecycle.addObserver(this)
        updateAttached(lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
        //别图, 重用场景下 此处 生命周期有可能已经销毁了
        if (attached == true) {
            realImageRequest?.listener = (object : ActionCallback {
                override fun onAction() {
                    ImageRequestLogger.logInfo(logTag, "{$identityId} initiative detach lifecycle")
                    updateAttached(false)
                }
            })
            realImageRequest?.onParamsUpdated(params)
        } else {
            ImageRequestLogger.logDebug(logTag, "{$identityId} image request holder has been destroy")
        }
    }

    /**
     * Any value other than true, including null, counts as detached and triggers onRelease when it
     * differs from the stored value.
     */
    fun updateAttached(attached: Boolean?) {
        if (this.attached != attached) {
            this.attached = attached
            if (attached == true) {
                onInit()
            } else {
                onRelease()
            }
        }
    }

    val logTag get() = "LifecycleImageRequest"

    override fun onCreate(owner: LifecycleOwner) {
        updateAttached(true)
        ImageRequestLogger.logInfo(logTag, "{$identityId} attach lifecycle")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        updateAttached(false)
        ImageRequestLogger.logInfo(logTag, "{$identityId} detach lifecycle")
    }
}
