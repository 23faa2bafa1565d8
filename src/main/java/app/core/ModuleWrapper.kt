package app.core

/**
 * A module's own face: once the module manager attaches the module it belongs to, attributes,
 * interceptors and the module view are those of that module.
 */
abstract class ModuleWrapper : Snapshotable {
    private lateinit var base: Snapshotable

    fun attachModule(base: Snapshotable) {
        this.base = base
    }

    override val attributes: com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer
        get() = base.attributes

    override fun interceptors(): List<RouteInterceptor> = base.interceptors()

    override fun module(): Snapshotable = base.module()
}
