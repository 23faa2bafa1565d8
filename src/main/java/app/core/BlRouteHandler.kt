package app.core

/**
 * Marker for the router's request-to-route lookup (RouteResolver).
 */
interface BlRouteHandler
