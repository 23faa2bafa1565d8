package app.core

/**
 * A Menu that also lists its entries as RouteInterceptor items.
 */
interface PlaylistSource : Menu {
    fun interceptors(): List<RouteInterceptor>
}
