package app.core

import com.bilibili.lib.blrouter.RouteRequest

/**
 * Every request must yield a provider; the return type allows no null.
 */
interface RouteResolver:BlRouteHandler {
    /**
     * Resolves a [RouteRequest] to a data source provider.
     */
    fun resolve(request: RouteRequest): DataSourceProvider
}
