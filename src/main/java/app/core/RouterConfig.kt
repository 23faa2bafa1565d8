/*
 * Holds a router's settings, built by RouterConfigBuilder, which starts every setting at a
 * default. Callers can add interceptors or replace the executor, launcher, logger and listener
 * factory. build hands the builder to the private constructor, which copies both interceptor lists
 * into CopyOnWriteArrayLists and exposes read-only views of those copies. All other settings are
 * taken over by reference.
 */
package app.core

import android.app.Application
import com.bilibili.lib.blrouter.internal.incubating.commonPool
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

class RouterConfig private constructor(builder: RouterConfigBuilder) : RouterConfigApi {
    override val connectionPool: RuntimeSelector
    val networkInterceptors: MutableList<RouteInterceptor>
    val interceptors: MutableList<RouteInterceptor>

    override val cookieStore: RouteResultHook
    override val launcher: RouteHandler
    override val executor: ExecutorService
    override val dispatcher: AttributeHolder
    override val resolver: ClassFactory
    override val loader: RouteInterceptor2
    override val application: Application
    override val factory: RouteListener.ListenerFactory
    override val logger: RouteLogger
    private val eventReporter: Defaults
    override val interceptorsView: List<RouteInterceptor>
    override val networkInterceptorsView: List<RouteInterceptor>

    init {
        // The lists are copied here, so interceptors added to the builder after build do not reach
        // this config, and changes to this config's lists do not reach the builder.
        this.networkInterceptors = CopyOnWriteArrayList(builder.networkInterceptors)
        this.interceptors = CopyOnWriteArrayList(builder.interceptors)
        this.connectionPool = builder.connectionPool
        // The views wrap the copies, so additions made through the public mutable lists show up in
        // them, while the views themselves reject changes.
        this.networkInterceptorsView = Collections.unmodifiableList(networkInterceptors)
        this.interceptorsView = Collections.unmodifiableList(interceptors)
        this.logger = builder.logger
        this.eventReporter = builder.eventReporter
        this.cookieStore = builder.cookieStore
        this.launcher = builder.launcher
        // A null executor, which is the builder's default, falls back to commonPool.
        this.executor = builder.executor ?: commonPool
        this.resolver = builder.resolver
        this.loader = builder.loader
        this.application = builder.app
        this.factory = builder.factory
        this.dispatcher = builder.dispatcher
    }

    class RouterConfigBuilder(val app: Application) : RouterConfigApi.Builder {

        /**
         * cookieStore, resolver, loader, eventReporter and connectionPool have private setters
         * that no builder method uses, so every built config carries these defaults.
         */
        var cookieStore: RouteResultHook = RouteResultHook.DEFAULT
            private set
        var launcher: RouteHandler = IntentRouteLauncher()
        var executor: ExecutorService? = null
        var factory: RouteListener.ListenerFactory = RouteListener.toFactory(RouteListener())

        var resolver: ClassFactory = ClassFactory.DEFAULT_FACTORY
            private set
        var loader: RouteInterceptor2 = RouteInterceptor2.DEFAULT
            private set
        var logger: RouteLogger = RouteLogger.DEFAULT
        val networkInterceptors: MutableList<RouteInterceptor> = ArrayList()
        val interceptors: MutableList<RouteInterceptor> = ArrayList()
        var eventReporter: Defaults = Defaults.DEFAULT
            private set
        var connectionPool: RuntimeSelector = RuntimeSelector.DefaultRuntimeSelector
            private set
        val dispatcher: AttributeHolder


        init {
            // Each builder creates one AttributeRegistry, and every config built from that builder
            // shares the same instance.
            this.dispatcher = AttributeRegistry()
        }

        /**
         * Both add methods append without checking for duplicates and return the builder so calls
         * can be chained.
         */
        override fun addInterceptor(interceptor: RouteInterceptor): RouterConfigApi.Builder {
            this.interceptors.add(interceptor)
            return this
        }

        override fun addNetworkInterceptor(interceptor: RouteInterceptor): RouterConfigApi.Builder {
            this.networkInterceptors.add(interceptor)
            return this
        }

        override fun withExecutor(executor: ExecutorService): RouterConfigApi.Builder {
            this.executor = executor
            return this
        }

        override fun withLauncher(globalLauncher: RouteHandler): RouterConfigApi.Builder {
            this.launcher = globalLauncher
            return this
        }

        override fun withLogger(logger: RouteLogger): RouterConfigApi.Builder {
            this.logger = logger
            return this
        }

        override fun withFactory(factory: RouteListener.ListenerFactory): RouterConfigApi.Builder {
            this.factory = factory
            return this
        }

        /**
         * build can be called more than once; each call takes fresh copies of the interceptor
         * lists but shares every other setting.
         */
        fun build(): RouterConfig {
            return RouterConfig(this)
        }
    }
}
