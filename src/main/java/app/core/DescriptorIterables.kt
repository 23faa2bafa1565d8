/*
 * Exposes a descriptor's element descriptors as an Iterable, and each iterator() call starts a new
 * walk.
 */
package app.core

internal object DescriptorIterables {
    internal fun asIterable(descriptor: SerialDescriptor): Iterable<SerialDescriptor> {
        return object : Iterable<SerialDescriptor> {
            override fun iterator(): Iterator<SerialDescriptor> = DescriptorIterator(descriptor)
        }
    }
}
