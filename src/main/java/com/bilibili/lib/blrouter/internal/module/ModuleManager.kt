/*
 * Builds the router's module set once and fills its route and service tables. init gathers
 * containers, wraps each in a ModuleImpl, then runs pending service bindings and module
 * registrations as parallel tasks on the configured executor. It waits for all of them, merges the
 * tables they fill into one, and then hands the route and service parts to the resolver and the
 * service locator.
 */
package com.bilibili.lib.blrouter.internal.module

import app.core.AttributeSelector
import app.core.ConfigSource
import app.core.DelegatingRouteModule
import app.core.ModuleState
import app.core.PlaylistSource
import app.core.RouteResolver
import app.core.RouteTableThreadLocal
import app.core.RouterConfig
import app.core.ServiceBinder
import app.core.ServiceDescriptor
import app.core.ServiceLocator2
import app.core.ServiceRegistryImpl
import app.core.RouteDefinition
import app.core.ServiceLocator
import app.core.TableMergeTask
import com.bilibili.lib.blrouter.internal.generated.BuiltInModules
import com.bilibili.lib.blrouter.internal.routes.RouteResolverImpl
import com.bilibili.lib.blrouter.internal.table.ForkJoinMergeTable
import com.bilibili.lib.blrouter.internal.table.RouteTable
import com.bilibili.lib.blrouter.internal.util.Initializable
import java.util.Collections
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.Future

class ModuleManager(
    val serviceManager: ServiceLocator2 = ServiceLocator2(),
) : Initializable(), ConfigSource {
    private lateinit var table: DelegatingRouteModule

    lateinit var config: RouterConfig

    override val endpoints: RouterConfig get() = config

    private lateinit var modules: Map<String, ModuleImpl>

    private var resolver: ModuleState? = null

    private val containerClasses = mutableListOf<Class<out ModuleContainer>>()

    private val routes = RouteResolverImpl(this@ModuleManager)

    private val pendingServices = HashMap<String, Pair<ServiceDescriptor, Any>>()

    /**
     * Uses the no-argument constructor even when it is not public; any reflective failure becomes
     * an IllegalStateException.
     */
    fun createContainer(cls: Class<out ModuleContainer>): ModuleContainer {
        try {
            val constructor = cls.getDeclaredConstructor()
            constructor.isAccessible = true
            return constructor.newInstance()
        } catch (e: Exception) {
            throw IllegalStateException("No public empty constructor for ModuleWrapper '${cls.name}'", e)
        }
    }

    /**
     * Synchronized and guarded by checkNotInitialized, so the whole setup runs at most once per
     * manager.
     */
    @Synchronized
    fun init(config: RouterConfig) {
        checkNotInitialized()
        this.config = config

        config.logger.log { "select Modules" }
        modules = createModules()

        resolver = ModuleState(config, Runtime.getRuntime().availableProcessors(), modules)

        config.logger.log { "perform Register" }
        // A synchronized set, because tasks running concurrently reach it through registerState.
        val tables = Collections.synchronizedSet(HashSet<DelegatingRouteModule>())
        val baseTable = AttributeSelector<RouteDefinition>(config.dispatcher.getDocument())
        val registerState = RouteTableThreadLocal(this, tables, baseTable)
        val executor = config.executor
        val registerEvents = mutableListOf<Future<*>>()

        // A pending service whose name matches a module is skipped and is not bound.
        pendingServices.forEach { (name, pair) ->
            if (name !in modules) {
                registerEvents.add(executor.submit {
                    registerService(pair, registerState)
                })
            }
        }
        // Pending services and container classes are only read during this call, so both are
        // emptied once used.
        pendingServices.clear()
        containerClasses.clear()

        modules.forEach { module ->
            // register
            registerEvents.add(executor.submit {
                loadModule(module, registerState)
            })
        }

        // wait until all futures are done
        registerEvents.forEach {
            // get rethrows a task's failure wrapped in ExecutionException, so one failed
            // registration stops init before any merge or markInitialized.
            it.get()
        }

        // merge
        config.logger.log { "merge table" }
        // With no tables, an empty route table is built over baseTable; a ForkJoinPool runs the
        // merge in place; any other executor gets the merge submitted, and the call blocks for it.
        table = if (tables.isEmpty()) {
            DelegatingRouteModule(ServiceRegistryImpl(this), RouteTable(baseTable))
        } else if (executor is ForkJoinPool) {
            val task = ForkJoinMergeTable(tables.toList())
            executor.invoke(task)
        } else {
            val task = TableMergeTask(executor, tables.toList())
            executor.submit(task).get()
        }

        config.logger.log { "attach table" }
        // Both tables are marked before they are attached, and the manager itself is marked last.
        table.routeTable.markInitialized()
        table.serviceTable.markInitialized()

        serviceManager.attachServiceTable(table.serviceTable)
        routes.setRouteTable(table.routeTable)

        markInitialized()
    }

    /**
     * Later entries replace earlier ones by name, so a registered container class overrides a
     * built-in module that has the same name.
     */
    private fun createModules(): Map<String, ModuleImpl> {
        val source = HashMap<String, ModuleContainer>()
        for (module in BuiltInModules.modules()) {
            source[module.metadata.name] = module
        }
        for (module in containerClasses) {
            val container = createContainer(module)
            source[container.metadata.name] = container
        }
        return source
            .mapValues { ModuleImpl().apply { attach(it.value, this@ModuleManager) } }
    }

    override val store: ServiceLocator get() = serviceManager

    /**
     * Shares the instance lock with init, so a lookup waits for a running init; before init,
     * modules is unassigned and reading it throws.
     */
    @Synchronized
    override fun findNamedEntry(name: String): PlaylistSource? {
        return modules[name]
    }

    override val settings: RouteResolver get() = routes

    companion object {
        private fun registerService(
            e: Pair<ServiceDescriptor, Any>,
            data: RouteTableThreadLocal,
        ) {
            ServiceBinder.bind(e.first, data.get(), e.second)
        }

        private fun loadModule(
            it: Map.Entry<String, ModuleImpl>,
            data: RouteTableThreadLocal,
        ) {
            it.value.resolve(data.get())
        }
    }
}
