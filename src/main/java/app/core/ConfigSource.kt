package app.core

/**
 * Groups endpoint, settings and store access with named entry lookup.
 */
interface ConfigSource : NamedEntryLookup {
    fun getEndpoints(): EndpointConfig

    fun getSettings(): RouteResolver

    fun getStore(): PlayerFeature
}
