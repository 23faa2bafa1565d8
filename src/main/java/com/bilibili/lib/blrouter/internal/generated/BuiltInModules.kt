package com.bilibili.lib.blrouter.internal.generated

import app.core.ActivityRouteHandler
import app.core.ModuleData2
import app.core.ReadWriteSource
import app.core.RouteLauncherBase
import app.core.ValueSource2
import com.bilibili.lib.blrouter.BootStrapMode
import com.bilibili.lib.blrouter.Runtime
import com.bilibili.lib.blrouter.internal.module.ModuleContainer

/**
 * The router modules built into the app, loaded by ModuleManager.init. The app declares no route
 * (navigation goes through explicit intents); its one module registers the launcher of native
 * routes: routes that name RouteLauncherBase as their launcher are looked up under their runtime's
 * ordinal, and native ones get ActivityRouteHandler (activities, and fragments in GeneralActivity).
 */
object BuiltInModules {
    fun modules(): List<ModuleContainer> = listOf(RouterLaunchers())

    private class RouterLaunchers :
        ModuleContainer(ModuleData2("blrouter", BootStrapMode.ON_INIT, 0, emptyArray(), emptyList())) {
        override fun register(registry: ReadWriteSource) {
            registry.registerProvider(
                RouteLauncherBase::class.java,
                Runtime.NATIVE.ordinal.toString(),
                object : ValueSource2<RouteLauncherBase> {
                    private val handler by lazy { ActivityRouteHandler() }
                    override fun get(): RouteLauncherBase = handler
                })
        }
    }
}
