/*
 * Declares a Route that also exposes its routes and ordinaler.
 */
package app.core

interface RouteHolder :Route {
    val routes: RouteDefinition
    val ordinaler: NamedOrdinal
}
