package app.core

/**
 * Registers a ready service instance under its descriptor.
 */
object ServiceBinder {
    @Suppress("UNCHECKED_CAST")
    fun bind(descriptor: ServiceDescriptor, registry: ModuleRegistry, service: Any) {
        registry.registerProvider(descriptor.clazz as Class<Any>, descriptor.name, object : ValueSource2<Any> {
            override fun get(): Any = service
        })
    }
}
