/*
 * Module wrapper that returns itself as its module, with no interceptors.
 */
package app.core

/// 置空
object EmptyItemSource : ModuleWrapper() {
    override fun module(): Snapshotable = this

    override fun interceptors(): List<RouteInterceptor> = emptyList()

}
