/*
 * Wraps one module's metadata and hands out services and an API route once it is bound. ModuleImpl
 * calls bind, which stores the services and attaches the module.
 */
package com.bilibili.lib.blrouter.internal.module

import app.core.ModuleData2
import app.core.ModuleWrapper
import app.core.NullRoute
import app.core.ReadWriteSource
import app.core.RouteBase
import app.core.ServiceLocator
import app.core.Snapshotable

abstract class ModuleContainer(val metadata: ModuleData2) : ModuleWrapper() {
    private lateinit var services: ServiceLocator

    /**
     * Deferred until first read, because services is set only in bind; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private val api = lazy { createApi(services) }

    fun bind(base: Snapshotable, services: ServiceLocator) {
        this.services = services
        attachModule(base)
    }

    open fun register(registry: ReadWriteSource) {}

    open fun createApi(services: ServiceLocator) : RouteBase {
        return NullRoute
    }
}
