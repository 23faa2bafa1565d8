/*
 * Immutable holder pairing a component descriptor with a player start mode.
 */
package app.core

import com.bilibili.player.config.StartMode

class PlayerStartConfig(
    val descriptor: ComponentProvider.TypedDescriptor<*>,
    val startMode: StartMode
)
