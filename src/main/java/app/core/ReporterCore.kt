package app.core

import android.content.Context
import com.priletix.framework.neuron.internal.NeuronLocalService
import com.priletix.framework.neuron.internal.model.NeuronEvent
import com.priletix.framework.neuron.model.config.RedirectConfig

/**
 * Keeps the events Neurons reports, in the order they come, for delivery; with them the settings
 * the delivery goes by: the device uuid, a custom collector IP, a redirect, and the testing flag.
 * [init] starts the delivery ([NeuronLocalService], which takes the events from here).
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

    private val service: NeuronServiceBase = NeuronLocalService()

    fun init(context: Context) {
        this.context = context.applicationContext
        // Counting activities from the start, so the traffic policy knows foreground from background.
        AppStatus.getInstance()
        service.start()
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

    /** Up to [max] waiting events, oldest first; they keep waiting until [delivered] takes them off. */
    fun peek(max: Int): List<NeuronEvent> = synchronized(pending) { pending.take(max) }

    /** Takes delivered events off the queue. */
    fun delivered(events: List<NeuronEvent>) {
        synchronized(pending) {
            pending.removeAll { waiting -> events.any { it === waiting } }
        }
    }

    /** The events waiting for delivery, oldest first. */
    fun getEvents(): List<NeuronEvent> = synchronized(pending) { pending.toList() }

    companion object {
        @JvmStatic
        val instance: ReporterCore = ReporterCore()
    }
}
