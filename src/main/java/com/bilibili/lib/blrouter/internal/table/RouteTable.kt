package com.bilibili.lib.blrouter.internal.table

import app.core.AttributeSelector
import app.core.DataSourceProvider
import app.core.MatchedRoute
import app.core.RouteDefinition
import app.core.RouteHolder
import app.core.RouteRegistrar
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.internal.util.Initializable

/**
 * URL pattern to route table. Each registered RouteDefinition gives one or more segment lists
 * (scheme, host, path segments...); a pattern segment matches the same text, ":name" matches any
 * segment and binds it as path variable `name`, "*" matches any segment, and "{}" in the scheme
 * slot matches any scheme. Among the definitions matching a URL, [matcher] keeps those whose
 * attributes suit the request's attributes.
 */
class RouteTable(private val matcher: AttributeSelector<RouteDefinition>) : Initializable(), RouteRegistrar {
    private val entries = ArrayList<Pair<List<String>, RouteDefinition>>()

    override fun registerRoutes(routes: RouteDefinition) {
        val iterator = routes.routes
        while (iterator.hasNext()) {
            // Iterators may hand out one list that they change on the next call, so keep a copy.
            entries.add(ArrayList(iterator.next()) to routes)
        }
    }

    /** Takes over every entry of [other]. */
    fun merge(other: RouteTable) {
        entries.addAll(other.entries)
    }

    /** The routes whose patterns match the request's target URI, best attribute match first. */
    fun find(request: RouteRequest): DataSourceProvider {
        val uri = request.targetUri
        val segments = ArrayList<String>()
        segments.add(uri.scheme ?: "")
        segments.add(uri.host ?: "")
        segments.addAll(uri.pathSegments)
        if (uri.path?.endsWith("/") == true) segments.add("")

        val variables = LinkedHashMap<RouteDefinition, Map<String, String>>()
        for ((pattern, definition) in entries) {
            if (definition in variables) continue
            matchSegments(pattern, segments)?.let { variables[definition] = it }
        }
        val selected = if (variables.isEmpty()) emptyList()
        else matcher.select(request.attributes, variables.keys.toList())
        val routes: List<RouteHolder> = selected.map { MatchedRoute(it, variables.getValue(it)) }
        return object : DataSourceProvider {
            override val routes: List<RouteHolder> = routes
        }
    }

    private fun matchSegments(pattern: List<String>, segments: List<String>): Map<String, String>? {
        if (pattern.size != segments.size) return null
        val variables = HashMap<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            val s = segments[i]
            when {
                p == s -> {}
                i == 0 && p == "{}" -> {}
                p == "*" -> {}
                i > 0 && p.length > 1 && p.startsWith(":") -> variables[p.substring(1)] = s
                else -> return null
            }
        }
        return variables
    }

    override fun toString(): String = "RouteTable(${entries.size} entries)"
}
