/*
 * A singleton RouteBase with no members of its own.
 */
package app.core

object NullRoute: RouteBase {
}
