/*
 * Finds and observes services through a ServiceRegistryImpl that must be attached first, because
 * the field is lateinit and reading it before then throws. Both calls go through
 * getOrCreateProvider for the requested class. It also holds an LRU cache of up to 64 injectors
 * keyed by class name.
 */
package app.core

import android.util.LruCache

class ServiceLocator2 : PlayerFeature2 {

    lateinit var serviceTable: ServiceRegistryImpl

    private val injectorCache = InjectorCache()

    override fun <T> findService(clazz: Class<T>, name: String): T? {
        return serviceTable.getOrCreateProvider(clazz).get(name)
    }

    override fun <T> observeService(clazz: Class<T>): ServiceObservable<T> {
        return serviceTable.getOrCreateProvider(clazz)
    }

    fun attachServiceTable(serviceTable: ServiceRegistryImpl) {
        this.serviceTable = serviceTable
    }


    class InjectorCache : LruCache<String, TypedMarker<Any>>(64) {
        /**
         * On a miss, loads the class named key plus "$$BLInjector" and creates an instance. If
         * that class is absent, the companion object is returned, and LruCache stores it like any
         * other result. Other reflection errors propagate to the caller.
         */
        override fun create(key: String): TypedMarker<Any>? {
            return try {
                Class.forName(key + "\$\$BLInjector")
                    .asSubclass(TypedMarker::class.java)
                    .newInstance() as TypedMarker<Any>
            } catch (e: ClassNotFoundException) {
                return ServiceLocator2
            }

        }
    }

    // Fallback injector used when no generated injector class exists for a key.
    companion object : TypedMarker<Any>
}
