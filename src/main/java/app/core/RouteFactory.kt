package app.core

/**
 * Creates the result of a RouteDispatcher route from the route context.
 */
fun interface RouteFactory<T> {
    fun create(context: RouteContext2): T
}
