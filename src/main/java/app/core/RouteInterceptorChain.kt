/*
 * Runs a route request through an ordered list of interceptors, one chain object per step.
 * dispatch builds the next chain at index + 1 and passes it to the interceptor at the current
 * index, so an interceptor continues by calling dispatch on the chain it receives. All steps share
 * one RouteContext, whose call, central store, config and settings the accessor properties expose.
 */
package app.core

import android.content.Context
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

open class RouteInterceptorChain(
    val interceptors: List<RouteInterceptor>,
    val index: Int,
    override val request: RouteRequest,
    val routeContext: RouteContext,
    override val mode: RequestMode,
    override val context: Context,
    override val fragment: Fragment? = null,
    val route: RouteHolder? = null
) : RouteInterceptor.Chain {

    /**
     * Starts a fresh pass at index 0 over another interceptor list while keeping the request,
     * mode, context, fragment and target of an existing chain.
     */
    constructor(interceptors: List<RouteInterceptor>, chain: RouteInterceptorChain) : this(
        interceptors = interceptors,
        index = 0,
        request = chain.request,
        routeContext = chain.routeContext,
        mode = chain.mode,
        context = chain.context,
        fragment = chain.fragment,
        route = chain.routeTarget
    )

    val call: RouteScope
        get() = routeContext.call

    val session: ServiceLocator
        get() = routeContext.central.store

    val router: RouterConfig
        get() = routeContext.config

    val routeOptions: ConfigSource
        get() = routeContext.central

    val routeStore: RouteResolver
        get() = routeContext.central.settings

    override val routeTarget: RouteHolder?
        get() = route

    fun getCurrentInterceptor(): RouteInterceptor = interceptors[index]

    /**
     * Copies this chain with only the mode replaced; the index stays, so dispatching from the copy
     * still runs the current interceptor.
     */
    override fun withMode(mode: RequestMode): RouteInterceptor.Chain {
        return RouteInterceptorChain(interceptors, index, request, routeContext, mode, context, fragment, routeTarget)
    }

    /**
     * Passes this chain's own context, fragment, mode and target, so only the request changes.
     */
    override fun dispatch(request: RouteRequest): RouteResponse {
        return dispatch(request, context, fragment, mode, routeTarget, call)
    }

    fun dispatch(
        request: RouteRequest,
        context: Context,
        fragment: Fragment?,
        mode: RequestMode,
        routeTarget: RouteHolder?,
        routeCall: RouteScope
    ): RouteResponse {
        // With two interceptors the chain at index 2 throws here, so the last interceptor has to
        // produce a response itself rather than call dispatch.
        if (index >= interceptors.size) {
            throw AssertionError()
        }
        val next = RouteInterceptorChain(interceptors, index + 1, request, routeContext, mode, context, fragment, routeTarget)
        val interceptor = getCurrentInterceptor()
        return interceptor.intercept(next)
    }
}
