package app.core

import tv.danmaku.android.log.BLog

/**
 * The [ComponentProvider] of one player container. The container's own services are added as
 * built-ins (running for the player's lifetime, found by their class and the interfaces they are
 * asked for by). Any other service class is created with its no-argument constructor when it is
 * first started or registered, bound to the container and created; it is destroyed when its last
 * holder unregisters, unless it was started with [startService]. [release] destroys every service
 * it created, newest first.
 */
class PlayerServiceManager(private val container: PlayerContainer) : ComponentProvider {
    private class Entry(val service: Any, val builtIn: Boolean) {
        val holders = ArrayList<ComponentProvider.Holder<*>>()
        var started = false
    }

    private val entries = LinkedHashMap<Class<*>, Entry>()

    /** Adds a service the container runs itself, under [classes]. */
    fun addBuiltIn(service: CapabilityProvider, vararg classes: Class<*>) {
        val entry = Entry(service, true)
        entries[service.javaClass] = entry
        classes.forEach { entries[it] = entry }
    }

    override fun <T> register(
        descriptor: ComponentProvider.TypedDescriptor<T>,
        holder: ComponentProvider.Holder<T>
    ) {
        val entry = entryOf(descriptor) ?: return
        if (!entry.holders.contains(holder)) entry.holders.add(holder)
        @Suppress("UNCHECKED_CAST")
        holder.set(entry.service as T)
    }

    override fun <T> unregister(
        descriptor: ComponentProvider.TypedDescriptor<T>,
        holder: ComponentProvider.Holder<T>
    ) {
        holder.set(null)
        val entry = entries[descriptor.getServiceClass()] ?: return
        entry.holders.remove(holder)
        if (!entry.builtIn && !entry.started && entry.holders.isEmpty()) {
            stop(entry)
        }
    }

    override fun <T> startService(descriptor: ComponentProvider.TypedDescriptor<T>) {
        entryOf(descriptor)?.started = true
    }

    /** The running service of [clazz], or null. */
    fun <T> find(clazz: Class<T>): T? = clazz.cast(entries[clazz]?.service)

    private fun entryOf(descriptor: ComponentProvider.TypedDescriptor<*>): Entry? {
        val clazz = descriptor.getServiceClass()
        entries[clazz]?.let { return it }
        val service = try {
            clazz.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            BLog.e(TAG, e, "could not create service ${clazz.name}")
            return null
        }
        val entry = Entry(service!!, false)
        entries[clazz] = entry
        if (service is CapabilityProvider) {
            service.setPlayerContainer(container)
            service.onCreate(null)
        }
        BLog.i(TAG, "service started: ${clazz.name}")
        return entry
    }

    private fun stop(entry: Entry) {
        entries.values.removeAll { it === entry }
        (entry.service as? CapabilityProvider)?.onDestroy()
        BLog.i(TAG, "service stopped: ${entry.service.javaClass.name}")
    }

    /** Destroys the services this manager created, newest first; built-ins are left to the container. */
    fun release() {
        val created = entries.values.distinct().filter { !it.builtIn }.reversed()
        created.forEach { entry ->
            entry.holders.forEach { it.set(null) }
            stop(entry)
        }
    }

    companion object {
        private const val TAG = "PlayerServiceManager"
    }
}
