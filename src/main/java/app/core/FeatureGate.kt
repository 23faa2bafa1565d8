/*
 * A global gate whose check always reports enabled, plus a mutable pendingId starting at -1.
 */
package app.core

object FeatureGate {
    @JvmField
    var pendingId = -1

    @JvmStatic
    fun isEnabled(): Boolean {
        return true
    }
}
