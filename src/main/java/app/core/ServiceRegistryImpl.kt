package app.core

import com.bilibili.lib.blrouter.internal.util.Initializable

/**
 * The router's service table: providers by service type and name. A type that nothing registered
 * still gets an (empty) entry, so lookups never fail.
 */
class ServiceRegistryImpl(private val central: ConfigSource) : Initializable(), ModuleRegistry {
    private val providers = HashMap<Class<*>, Services<*>>()

    override fun getServices(): ServiceLocator = central.store

    override fun <T> registerProvider(clazz: Class<T>, name: String, modularProvider: ValueSource2<out T>) {
        getOrCreateProvider(clazz).register(name, modularProvider)
    }

    /** Takes over every provider of [other]; a name registered twice for one type is an error. */
    fun merge(other: ServiceRegistryImpl) {
        for ((clazz, services) in other.providers) {
            @Suppress("UNCHECKED_CAST")
            val mine = getOrCreateProvider(clazz as Class<Any?>)
            for ((name, provider) in services.byName) mine.register(name, provider)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrCreateProvider(clazz: Class<T>): Services<T> = synchronized(providers) {
        providers.getOrPut(clazz) { Services<T>(clazz) } as Services<T>
    }

    class Services<T>(private val clazz: Class<T>) : ServiceObservable<T> {
        internal val byName = LinkedHashMap<String, ValueSource2<out T>>()

        @Synchronized
        fun register(name: String, provider: ValueSource2<out T>) {
            check(byName.put(name, provider) == null) { "Found Duplicated service ${clazz.name} named '$name'" }
        }

        @Synchronized
        override fun get(name: String): T? = byName[name]?.get()

        override fun toString(): String = "Services(${clazz.name}: ${byName.keys})"
    }
}
