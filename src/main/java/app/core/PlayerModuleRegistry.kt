/*
 * Builds a new mutable list on every call, holding start configs for the switch, quality and core
 * services, each started immediately. Because each caller gets its own list, it can add or remove
 * entries without affecting others.
 */
package app.core

import com.bilibili.player.config.StartMode

object PlayerModuleRegistry {

    fun getModules(): MutableList<PlayerStartConfig> {
        return mutableListOf(
            PlayerStartConfig(
                ComponentProvider.TypedDescriptor.of(SwitchService::class.java),
                StartMode.Immediately),
            PlayerStartConfig(
                ComponentProvider.TypedDescriptor.of(PlayerQualityService::class.java),
                StartMode.Immediately),
            PlayerStartConfig(
                ComponentProvider.TypedDescriptor.of(PlayerCoreService::class.java),
                StartMode.Immediately)
        )
    }

}
