/*
 * Tracks visibility as a bit mask of Flag conditions and reports only changes. updateFlag sets or
 * clears one bit. When the mask holds every bit, the host's onShow runs before the observers are
 * told; when any bit is lost, the observers are told before onHide. Repeated updates that keep the
 * same outcome stay silent.
 */
package com.priletix.framework.basecomponet.ui.mixin

class VisibilityManager(host: VisibilityHost, vararg initFlags: Flag) {

    private val host: VisibilityHost
    private var flags = initFlags.fold(0) { acc, flag ->
        acc or flag.bit
    }

    val observers = mutableListOf<VisibilityObserver>()
    var visible = false
    private var hasNotified = false

    fun addObserver(observer: VisibilityObserver) {
        if (observers.contains(observer)) return
        observers.add(observer)

        // A late observer gets the current state only after a first change has happened; before
        // that, it is told nothing.
        if (hasNotified) {
            observer.onVisibilityChanged(visible)
        }
    }

    private fun notifyObservers(isShown: Boolean) {
        for (observer in observers) {
            observer.onVisibilityChanged(isShown)
        }
    }

    fun updateFlag(add: Boolean, flag: Flag) {
        if (add) {
            flags = flags or flag.bit
        } else {
            flags = flags and flag.bit.inv()
        }

        // For example, starting from PAGER and HIDDEN (2 or 8 = 10), adding PARENT (1) and then
        // LIFECYCLE (4) reaches 15. That equals fullFlag, so onShow runs with LIFECYCLE as the
        // last flag.
        if ((flags and fullFlag) == fullFlag) {
            if (!visible) {
                visible = true
                host.onShow(flag)
                notifyObservers(visible)
                hasNotified = true
            }
        } else {
            if (visible) {
                visible = false
                notifyObservers(false)
                host.onHide(flag)
                hasNotified = true
            }
        }
    }

    interface VisibilityObserver {
        fun onVisibilityChanged(isShown: Boolean)
    }

    interface VisibilityHost {
        val visibilityManager: VisibilityManager

        fun onShow(lastFlag: Flag)
        fun onHide(lastFlag: Flag)
    }

    init {
        this.host = host
    }

    fun removeObserver(o: VisibilityObserver) {
        observers.remove(o)
    }
}
