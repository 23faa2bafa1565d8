/*
 * Serializes sets by collecting decoded elements into a HashSet, so duplicates collapse and
 * element order is not kept.
 */
package app.core

@PublishedApi
internal class HashSetSerializer<E>(eSerializer: KSerializer<E>) : CollectionSerializer<E, Set<E>, HashSet<E>>(eSerializer) {

    override val descriptor: SerialDescriptor = HashSetDescriptor(eSerializer.descriptor)

    override fun newBuilder() = HashSet<E>()
    override fun builderSize(builder: HashSet<E>): Int = builder.size
    override fun checkCapacity(builder: HashSet<E>, size: Int) {}
    override fun insertElement(builder: HashSet<E>, index: Int, element: E) { builder.add(element) }
    /**
     * An input that is already a HashSet is used as it is rather than copied.
     */
    override fun toBuilder(set: Set<E>): HashSet<E> = (set as? HashSet<E>) ?: HashSet(set)
    override fun toResult(builder: HashSet<E>): Set<E> = builder
}
