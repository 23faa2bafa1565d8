/*
 * Process-wide player context store: a public String map and a private int-keyed SparseArray, from
 * which removeContext deletes entries while holding the companion object's lock.
 */
package app.core

import android.util.SparseArray

internal class PlayerContextCache {
    companion object {
        val contextMap: HashMap<String, String> = HashMap(0)
        private val sparseContexts: SparseArray<String> = SparseArray()

        @Synchronized
        fun removeContext(playerContextHash: Int) {
            sparseContexts.remove(playerContextHash)
        }
    }
}
