package app.core

/**
 * A route matched for a request: the target class, the runtime it was chosen for, the path
 * variables bound from the URL, its module, its own interceptors and its launcher class.
 */
interface Route {
    val clazz: Class<*>
    val runtime: NamedOrdinal
    val pathVariable: Map<String, String>
    val module: PlaylistSource
    val interceptors: Array<Class<out RouteInterceptor>>
    val launcher: Class<out RouteLauncherBase>
}
