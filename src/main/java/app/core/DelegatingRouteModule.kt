/*
 * Presents a service registry and a route table as one ReadWriteSource. Service lookup and
 * provider registration go to serviceTable, and route definitions go to routeTable. It holds no
 * state of its own.
 */
package app.core

import com.bilibili.lib.blrouter.internal.table.RouteTable

class DelegatingRouteModule(
    val serviceTable: ServiceRegistryImpl,
    val routeTable: RouteTable
) : ReadWriteSource {
    override fun getServices(): ServiceLocator {
        return serviceTable.getServices()
    }

    override fun <T> registerProvider(clazz: Class<T>, name: String, provider: ValueSource2<out T>) {
        serviceTable.registerProvider(clazz, name, provider)
    }

    override fun registerRoutes(def: RouteDefinition) {
        routeTable.registerRoutes(def)
    }
}
