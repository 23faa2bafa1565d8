/*
 * Yields each element descriptor of a descriptor in index order.
 */
package app.core

internal class DescriptorIterator(private val descriptor: SerialDescriptor) : Iterator<SerialDescriptor> {
    private var remaining = descriptor.elementsCount

    override fun next(): SerialDescriptor {
        // The index is elementsCount minus remaining before the decrement. With 3 elements this
        // gives 0, 1, 2.
        return descriptor.getElementDescriptor(descriptor.elementsCount - remaining--)
    }

    override fun hasNext(): Boolean = remaining > 0
}
