/*
 * Gives each thread its own route module with a new service registry and route table, adding each
 * one to the shared tables set when it is first created.
 */
package app.core

import com.bilibili.lib.blrouter.internal.table.RouteTable

class RouteTableThreadLocal(
    val central: ConfigSource,
    val tables: MutableSet<DelegatingRouteModule>,
    val matcher: AttributeSelector<RouteDefinition>
): ThreadLocal<DelegatingRouteModule>() {
    override fun initialValue(): DelegatingRouteModule {
        return DelegatingRouteModule(
            ServiceRegistryImpl(central),
            RouteTable(matcher)
        ).also(tables::add)
    }
}
