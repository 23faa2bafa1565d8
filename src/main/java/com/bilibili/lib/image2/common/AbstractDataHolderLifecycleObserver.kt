/*
 * Ties a lifecycle owner's create and destroy events to CloseableResource2.release, passing null
 * and true on create and null and false on destroy.
 */
package com.bilibili.lib.image2.common

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.CloseableResource2

class AbstractDataHolderLifecycleObserver : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        CloseableResource2.release(null, true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        CloseableResource2.release(null, false)
    }
}
