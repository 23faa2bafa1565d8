/*
 * Walks an array of routes and yields one segment list per scheme: the scheme, then the normalized
 * host, then the split path segments. A route whose schemes include "*" yields a single list
 * headed "{}".
 */
package app.core

import com.bilibili.lib.blrouter.internal.RouteUtils

class RouteSegmentIterator(routes: Array<RouteEntry>) : kotlin.collections.Iterator<List<String>> {
    val routes: Array<RouteEntry>
    var routeIndex = 0
    val segments: ArrayList<String>
    var segmentIndex = 0

    init {
        this.routes = routes
        segments = ArrayList()
    }

    override fun hasNext(): kotlin.Boolean {
        // Stops at the first route with an empty scheme list, even if later routes have schemes.
        return if (routeIndex < routes.size && segmentIndex < routes[routeIndex].schemes().size) true else false
    }

    /**
     * Returns the same segments list on every call, rewritten in place, so callers must copy it
     * before calling next again. For example, schemes [a, b] give two lists that differ only in
     * element 0, and then routeIndex moves on.
     */
    override fun next(): List<String> {
        if (segmentIndex == 0) {
            segments.clear()
            segments.add("")
            val matcher = routes[routeIndex]
            segments.add(RouteUtils.normalize(matcher.host()))
            if (matcher.path().length > 0) {
                segments.addAll(RouteUtils.splitPath(matcher.path()))
            }
            // A wildcard scheme list yields a single "{}" entry for the whole route.
            if (matcher.schemes().contains("*")) {
                // Setting segmentIndex to the scheme count makes the check below move straight to
                // the next route.
                segmentIndex = matcher.schemes().size
                segments.set(0, "{}")
            } else {
                segments.set(0, matcher.schemes()[0])
            }
        } else {
            segments.set(0, routes[routeIndex].schemes()[segmentIndex])
        }
        val segmentIndex = this.segmentIndex
        this.segmentIndex = segmentIndex + 1
        if (this.segmentIndex >= routes[routeIndex].schemes().size) {
            this.segmentIndex = 0
            routeIndex += 1
        }
        return segments
    }
}
