/*
 * Logs each key rename at verbose level as "old -> new" under a fixed tag.
 */
package app.core

import tv.danmaku.android.log.BLog

class RouteFluxLogger : RenameListener {

    override fun onRenamed(oldKey: String, newKey: String) {
        BLog.v(TAG, oldKey + " -> " + newKey)
    }

    companion object {
        private const val TAG = "infra.route.flux"
    }
}
