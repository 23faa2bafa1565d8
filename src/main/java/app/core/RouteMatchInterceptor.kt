package app.core

import com.bilibili.lib.blrouter.RouteResponse

/**
 * Finds the route for the request: the given routes, or else the router's route table; of those,
 * the first whose runtime comes earliest in the request's runtimes (or the config's runtime order
 * when the request names none). The rest of the chain then runs with that route as its target.
 */
class RouteMatchInterceptor(private val routes: DataSourceProvider?) : RouteInterceptor {

    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        val inner = chain as RouteInterceptorChain
        val request = chain.request
        val candidates = (routes ?: inner.routeStore.resolve(request)).routes
        if (candidates.isEmpty()) {
            return RouteResponse(RouteResponse.Code.NOT_FOUND, request, "No route found for ${request.targetUri}.")
        }
        val runtimes: List<NamedOrdinal> = request.runtime.ifEmpty { inner.router.connectionPool(request) }
        val route = runtimes.firstNotNullOfOrNull { runtime ->
            candidates.firstOrNull { it.ordinaler.ordinal == runtime.ordinal }
        } ?: return RouteResponse(
            RouteResponse.Code.NOT_FOUND, request, "No route of runtimes $runtimes for ${request.targetUri}."
        )
        return inner.dispatch(request, chain.context, chain.fragment, chain.mode, route, inner.call)
    }
}
