/*
 * Extends NamedEntryLookup with three read-only components: endpoints, settings and store.
 */
package app.core

interface ConfigSource : NamedEntryLookup {
    val endpoints: RouterConfig

    val settings: RouteResolver

    val store: ServiceLocator
}
