/*
 * A kotlinx serializer that decodes a Set into a LinkedHashSet, so elements keep their insertion
 * order. The index passed to insert is ignored, because elements are only appended.
 */
package app.core

import kotlinx.serialization.KSerializer

/**
 * Set, optimal kind is LinkedHashSet.
 */
@PublishedApi
internal class LinkedHashSetSerializer2<E>(
    eSerializer: KSerializer<E>
) : CollectionSerializer<E, Set<E>, LinkedHashSet<E>>(eSerializer) {
    override val descriptor: SerialDescriptor = LinkedHashSetSerializer(eSerializer.descriptor)
    override fun LinkedHashSet<E>.builderSize(): Int = size
    override fun LinkedHashSet<E>.toResult(): Set<E> = this
    override fun empty(): LinkedHashSet<E> = LinkedHashSet()
    /**
     * An existing LinkedHashSet is reused as the builder itself; any other Set is copied.
     */
    override fun Set<E>.toBuilder(): LinkedHashSet<E> = this as? LinkedHashSet<E> ?: LinkedHashSet(this)
    override fun checkCapacity(builder: LinkedHashSet<E>, size: Int) {}
    override fun insert(builder: LinkedHashSet<E>, index: Int, element: E) {
        // A duplicate element is dropped by add, so the result can be smaller than the encoded
        // count.
        builder.add(element)
    }
}
