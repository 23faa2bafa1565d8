/*
 * Reads the package name from the application, then from AppGlobals on the main thread, else
 * returns empty.
 */
package com.priletix.framework.base

import app.core.AppGlobals
import app.core.runOnMainBlocking

fun BiliContext.packageName(): String {
    return application?.packageName ?: runOnMainBlocking {
        AppGlobals.getApplication().packageName ?: ""
    }
}
