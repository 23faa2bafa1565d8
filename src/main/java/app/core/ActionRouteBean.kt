/*
 * Describes one route target reachable from several action URIs. It turns each URI into a segment
 * list of scheme, host, path segments and, for a trailing slash, one empty segment. The other
 * route properties are fixed: no attributes, no interceptors, the base launcher class and the
 * CompatAction ordinal. The lateinit fields must be assigned before any property is read.
 */
package app.core

import android.net.Uri
import com.bilibili.lib.blrouter.internal.DefaultAttributeContainer

/**
 * 可能有多个 url 对应同一个 Route 的情况
 */
class ActionRouteBean : RouteDefinition {

    /**
     * 可能有多个uri页面
     */
    lateinit var uris: Array<String>

    /**
     * Route目标类
     */
    lateinit var classProvider: Consumer<Class<*>>

    /**
     * Route声明的Handler
     */
    lateinit var handlers: Consumer<out RouteFactory<*>>

    /**
     * Route所属模块
     */
    override lateinit var module: PlaylistSource

    /**
     * Each read builds a new iterator that starts at index 0, so the routes can be walked more
     * than once.
     */
    override val routes: Iterator<List<String>>
        get() = UriSegmentIterator(uris)

    /**
     * The first URI serves as the name, so an empty uris array makes this read throw.
     */
    override val routeName: String
        get() = uris[0]

    override val clazz: Class<*>
        get() = classProvider.get()

     class UriSegmentIterator constructor(val uris: Array<String>) : Iterator<List<String>> {

        var index = 0
        override fun next(): List<String> {
            val uri: Uri = Uri.parse(uris.get(index))
            val scheme = uri.getScheme()
            requireNotNull(scheme) { "Illegal action url: $uri" }
            val host = uri.getHost()
            require(host != null && host.isNotEmpty()) { "Illegal action url: $uri" }
            val paths: List<String> = uri.getPathSegments()
            // The extra three slots hold the scheme, the host and the optional trailing empty
            // segment.
            val segments: MutableList<String> = ArrayList<String>(paths.size + 3)
            segments.add(scheme)
            segments.add(host)
            segments.addAll(paths)
            if (uris.get(index++).endsWith("/")) {
                segments.add("")
            }
            return segments
        }

        override fun hasNext(): Boolean {
            return index < uris.size
        }
     }

    override val attributes: KeyValueStore
        get() = DefaultAttributeContainer.empty()
    override val interceptors: Array<Class<out RouteInterceptor>>
        get() = arrayOf()
    override val launcher: Class<out RouteLauncherBase>
        get() = RouteLauncherBase::class.java
    override val ordinaler: NamedOrdinal
        get() = CompatAction
    override fun toString(): String {
        return "ActionRoutesBean(uris=${uris.contentToString()}, actionClass=${classProvider.get().toString()})"
    }


}
