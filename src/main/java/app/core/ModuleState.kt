/*
 * Bundles a RouterConfig, a parallelism value and named modules with a mutable status starting at
 * INITIALIZED.
 */
package app.core

import com.bilibili.lib.blrouter.ModuleStatus
import com.bilibili.lib.blrouter.internal.module.ModuleImpl

internal class ModuleState(
    val config: RouterConfig,
    val parallelism: Int,
    val modules: Map<String, ModuleImpl>,
) {
    var status = ModuleStatus.INITIALIZED
}
