package app.core

import android.content.Context
import com.priletix.framework.neuron.internal.model.NeuronEvent
import com.priletix.framework.neuron.model.config.RedirectConfig

/**
 * Keeps the events Neurons reports, in the order they come, for delivery; with them the settings
 * the delivery goes by: the device uuid, a custom collector IP, a redirect, and the testing flag.
 * Delivery itself is not part of it.
 */
class ReporterCore private constructor() {
    private val pending = ArrayDeque<NeuronEvent>()

    var context: Context? = null
        private set

    /** Set by Neurons.initialize from the delegate's session; null until then (no limit). */
    var config: NeuronSession.Config? = null

    @Volatile
    var uuid: String? = null
        private set

    @Volatile
    var customIp: String? = null
        private set

    @Volatile
    var testing: Boolean = false
        private set

    @Volatile
    var redirectConfig: RedirectConfig? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun setUuid(uuid: String) {
        this.uuid = uuid
    }

    fun setCustomIp(ip: String?) {
        customIp = ip
    }

    fun setTesting(test: Boolean) {
        testing = test
    }

    fun redirect(config: RedirectConfig) {
        redirectConfig = config
    }

    /** Appends the event; past config.maxPending waiting events the oldest is dropped. */
    fun report(event: NeuronEvent) {
        synchronized(pending) {
            pending.addLast(event)
            val max = config?.maxPending ?: return
            while (pending.size > max) {
                pending.removeFirst()
            }
        }
    }

    /** The events waiting for delivery, oldest first. */
    fun getEvents(): List<NeuronEvent> = synchronized(pending) { pending.toList() }

    companion object {
        @JvmStatic
        val instance: ReporterCore = ReporterCore()
    }
}
