package app.core

/**
 * A Menu that also lists its entries as RouteInterceptor3 items.
 */
interface PlaylistSource : Menu {
    fun getItems(): List<RouteInterceptor3>
}
