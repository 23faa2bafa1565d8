package app.core

/**
 * Finds the local handler of a method the script engine calls, by the method's name; null for a
 * name nothing handles. [T] is the service the handlers forward to.
 */
interface NamedResourceProvider<T> {
    fun getResource(segmentId: String): RouteTarget?
}
