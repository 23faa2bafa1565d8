package com.bilibili.lib.blrouter.internal.generated

import com.bilibili.lib.blrouter.internal.module.ModuleContainer

/**
 * The router modules built into the app, loaded by ModuleManager.init. The app declares no route
 * module (no route, service or interceptor is registered with the router; navigation goes through
 * explicit intents), so the list is empty.
 */
object BuiltInModules {
    fun modules(): List<ModuleContainer> = emptyList()
}
