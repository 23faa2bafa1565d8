package app.core

/**
 * The routes a request resolved to, across all runtimes.
 */
interface DataSourceProvider {
    val routes: List<RouteHolder>
}
