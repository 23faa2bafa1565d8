/*
 * Picks the object that handles a route: a launcher found by ordinal or the configured default, or
 * an instance from the service locator or factory.
 */
package app.core

fun ServiceLocator.getRouteTarget(
    route: RouteHolder,
    config: RouterConfig
): IntentResolver {
    val launcher = route.launcher
    return when (launcher) {
        // Only the exact base class is looked up by the route's ordinal, falling back to
        // config.launcher.
        RouteLauncherBase::class.java -> {
            findService(
                launcher,
                route.ordinaler.ordinal.toString()
            ) as RouteLauncherBase? ?: config.launcher
        }

        else -> {
            launcher.obtainInstance(config, this)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Class<out T>.obtainInstance(
    config: RouterConfig,
    central: ServiceLocator,
): T {
    // The service named "default" wins; otherwise the resolver builds one, and a null result
    // throws IllegalArgumentException.
    return (central.findService(
        this, "default"
    ) ?: run {
        config.resolver.create(this)
            ?: throw IllegalArgumentException("MissFactory returns null for class ${this.canonicalName}")
    }) as T
}
