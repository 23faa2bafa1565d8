/*
 * Holds the state of one module: its container, its dependencies, its status and its attributes.
 * ModuleManager calls attach before resolve, which asks the container to register into the given
 * registry.
 */
package com.bilibili.lib.blrouter.internal.module

import app.core.AttributeFactory
import app.core.ConfigSource
import app.core.Menu
import app.core.ReadWriteSource
import app.core.RouteInterceptor
import app.core.Snapshotable
import com.bilibili.lib.blrouter.ModuleStatus
import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

class ModuleImpl : Snapshotable {
    val meta: ModuleMetaImpl = ModuleMetaImpl()

    private lateinit var wrapper: ModuleContainer

    lateinit var dependencies: List<ModuleImpl>

    var status = ModuleStatus.INITIALIZED

    private var providers: List<RouteInterceptor> = emptyList()

    lateinit var manager: ConfigSource

    /**
     * Must run before resolve, meta.name or meta.attributes, since those read the lateinit
     * wrapper; binding hands the container this module and the central store.
     */
    fun attach(wrapper: ModuleContainer, central: ConfigSource) {
        manager = central
        this.wrapper = wrapper
        wrapper.bind(this, central.store)
    }

    fun resolve(registry: ReadWriteSource) {
        checkStatusBefore(ModuleStatus.RESOLVED)
        wrapper.register(registry)
    }

    /**
     * require throws IllegalArgumentException unless the current status orders strictly below
     * newStatus.
     */
    private fun checkStatusBefore(newStatus: ModuleStatus) {
        require(status < newStatus) {
            "Module ${meta.name} status should before $newStatus but is $status"
        }
    }

    override fun module(): Snapshotable {
        return this
    }

    override fun interceptors(): List<RouteInterceptor> {
        return providers
    }

    override val attributes: InternalAttributeContainer
        get() = meta.attributes

    inner class ModuleMetaImpl : Menu {
        /**
         * Cached on first read; the outer dependencies list must already be assigned by then.
         */
        val dependencies by lazy {
            this@ModuleImpl.dependencies.map { it.meta }
        }

        /**
         * Built once from the container's metadata attributes, and the factory result is cast, so
         * a different container type throws ClassCastException.
         */
        override val attributes: InternalAttributeContainer by lazy {
            val metaData = this@ModuleImpl.wrapper.metadata
            AttributeFactory.create(metaData.attributes.asList()) as InternalAttributeContainer
        }

        val name: String get() = wrapper.metadata.name
    }
}
