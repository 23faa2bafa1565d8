/*
 * An interface with no members, which NullRoute implements.
 */
package app.core

interface RouteBase {
}
