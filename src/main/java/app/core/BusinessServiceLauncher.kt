package app.core

import com.bilibili.player.config.StartMode

/**
 * Starts a player's business services ([PlayerModuleRegistry]) on its service manager: the ones
 * marked to start immediately are started at once, the others are bound when [bind] runs; [release]
 * unbinds what it bound.
 */
class BusinessServiceLauncher(private val serviceManager: ComponentProvider) {
    private val bound = ArrayList<Pair<ComponentProvider.TypedDescriptor<*>, ComponentProvider.Holder<*>>>()

    fun bind(modules: List<PlayerStartConfig>) {
        for (module in modules) {
            val holder = ComponentProvider.Holder<Any?>()
            @Suppress("UNCHECKED_CAST")
            val descriptor = module.descriptor as ComponentProvider.TypedDescriptor<Any?>
            if (module.startMode == StartMode.Immediately) {
                serviceManager.startService(descriptor)
            }
            if (module.startMode != StartMode.Lazy) {
                serviceManager.register(descriptor, holder)
                bound.add(descriptor to holder)
            }
        }
    }

    fun release() {
        for ((descriptor, holder) in bound) {
            @Suppress("UNCHECKED_CAST")
            serviceManager.unregister(
                descriptor as ComponentProvider.TypedDescriptor<Any?>,
                holder as ComponentProvider.Holder<Any?>
            )
        }
        bound.clear()
    }
}
