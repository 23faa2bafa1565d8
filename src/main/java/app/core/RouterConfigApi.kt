/*
 * Read-only settings of the router and a fluent Builder for them. Each Builder method returns a
 * Builder, so calls can be chained.
 */
package app.core

import android.app.Application
import java.util.concurrent.ExecutorService

/**
 * The router's configuration as RouterConfig exposes it, and the builder that makes one.
 */
interface RouterConfigApi {
    val connectionPool: RuntimeSelector
    /**
     * Starts as RouteResultHook.DEFAULT, as that hook's own doc states for every config.
     */
    val cookieStore: RouteResultHook
    val launcher: RouteHandler
    val executor: ExecutorService
    val dispatcher: AttributeHolder
    val resolver: ClassFactory
    val loader: RouteInterceptor2
    val application: Application
    val factory: RouteListener.ListenerFactory
    val logger: RouteLogger
    /**
     * Kept apart from networkInterceptorsView, and each list has its own add method on the
     * Builder.
     */
    val interceptorsView: List<RouteInterceptor>
    val networkInterceptorsView: List<RouteInterceptor>

    interface Builder {
        fun addInterceptor(interceptor: RouteInterceptor): Builder
        fun addNetworkInterceptor(interceptor: RouteInterceptor): Builder
        fun withExecutor(executor: ExecutorService): Builder
        fun withLauncher(globalLauncher: RouteHandler): Builder
        fun withLogger(logger: RouteLogger): Builder
        fun withFactory(factory: RouteListener.ListenerFactory): Builder
    }
}
