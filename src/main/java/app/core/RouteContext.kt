package app.core

/**
 * Holds the route config, its executor and config source together.
 */
data class RouteContext(
    val config: RouteConfig,
    val call: RouteExecutor,
    val central: ConfigSource
)
