package app.core

/**
 * Empty base type; subclasses such as NullRoute inherit nothing.
 */
abstract class RouteBase {
}
