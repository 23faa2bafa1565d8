/*
 * Describes a route's ordinal, name, target class, launcher, interceptors and route string lists.
 */
package app.core

interface RouteDefinition : ModuleHolder,Menu {
     val ordinaler: NamedOrdinal

     val routeName: String

     val clazz: Class<*>

     val launcher: Class<out RouteLauncherBase>

     val interceptors: Array<Class<out RouteInterceptor>>

     val routes: Iterator<List<String>>
}
