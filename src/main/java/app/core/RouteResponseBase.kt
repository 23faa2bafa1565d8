/*
 * Extends a route request holder with access to its route result.
 */
package app.core

internal interface RouteResponseBase : RouteRequestHolder {
    fun getRouteResult(): RouteResultLink
}
