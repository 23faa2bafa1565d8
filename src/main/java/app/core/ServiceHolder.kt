/*
 * Gives static access to a Provider that must be installed through setDelegate before any getter
 * runs. Each getter forwards to the delegate and throws RuntimeException while none is set;
 * ensureDelegate runs that check alone.
 */
package app.core

import kotlin.jvm.JvmStatic

object ServiceHolder {
    private var delegate: Provider? = null

    /**
     * Getter names differ from the Provider methods they call, e.g. getCount returns getCapacity
     * and getName returns getDescription.
     */
    fun getCount() = ensure().getCapacity()
    fun getName() = ensure().getDescription()
    fun getLabel() = ensure().getName()
    fun ensureDelegate() {
        ensure()
    }
    fun getConfig() = ensure().getSettings()
    fun getSize() = ensure().getLimit()
    fun getTitle() = ensure().getTag()
    fun getTimestamp() = ensure().getDuration()

    private fun ensure(): Provider =
        delegate ?: throw RuntimeException("please set delegate in Application::onCreate first")

    @JvmStatic
    fun setDelegate(delegate: Provider) {
        ServiceHolder.delegate = delegate
    }

    interface Provider {
        fun getName(): String
        fun getSettings(): Options
        fun getLimit(): Int
        fun getTag(): String
        fun getDescription(): String
        fun getCapacity(): Int
        fun getDuration(): Long
    }
}
