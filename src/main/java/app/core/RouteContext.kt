/*
 * Bundles router config, call executor and config source as one immutable value.
 */
package app.core

data class RouteContext(
    val config: RouterConfig,
    val call: RouteExecutor,
    val central: ConfigSource
)
