package app.core

/**
 * Descriptor of a list whose serial name is `kotlin.collections.ArrayList`.
 */
internal class ArrayListSerializer(elementDesc: SerialDescriptor) : CollectionDescriptor(elementDesc) {
    /**
     * Fixed name; the element descriptor is handled by CollectionDescriptor.
     */
    override val serialName: String
        get() = "kotlin.collections.ArrayList"
}
