/*
 * Holds a single shared, reassignable RouteStateHolder, static for Java callers.
 */
package app.core

internal object RouteStateStore {

    @JvmStatic
    var state: RouteStateHolder = RouteStateHolder();

}
