package app.core

/**
 * A RouteDefinition that matched a request URL, with the path variables bound from that URL.
 */
class MatchedRoute(
    override val routes: RouteDefinition,
    override val pathVariable: Map<String, String>,
) : RouteHolder {
    override val clazz: Class<*> get() = routes.clazz
    override val runtime: NamedOrdinal get() = routes.ordinaler
    override val ordinaler: NamedOrdinal get() = routes.ordinaler
    override val module: PlaylistSource get() = routes.module
    override val interceptors: Array<Class<out RouteInterceptor>> get() = routes.interceptors
    override val launcher: Class<out RouteLauncherBase> get() = routes.launcher

    override fun toString(): String =
        "Route(name=${routes.routeName}, class=${clazz.name}, runtime=${runtime.name}, pathVariable=$pathVariable)"
}
