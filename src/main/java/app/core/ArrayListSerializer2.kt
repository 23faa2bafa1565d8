/*
 * Serializes lists by building them in an ArrayList through the collection serializer's builder
 * hooks.
 */
package app.core

import kotlinx.serialization.KSerializer

@PublishedApi
internal class ArrayListSerializer2<E>(element: KSerializer<E>) :
    CollectionSerializer<E, List<E>, ArrayList<E>>(element) {
    override val descriptor: SerialDescriptor =
        ArrayListClassDesc(element.descriptor)
    override fun builder(): ArrayList<E> = ArrayList()
    override fun ArrayList<E>.builderSize(): Int = size
    override fun ArrayList<E>.toResult(): List<E> = this
    /**
     * An incoming ArrayList is reused as the builder; any other list is copied into a new
     * ArrayList.
     */
    override fun List<E>.toBuilder(): ArrayList<E> = this as? ArrayList<E> ?: ArrayList(this)
    override fun ArrayList<E>.checkCapacity(size: Int) = ensureCapacity(size)
    override fun ArrayList<E>.insert(index: Int, element: E) = add(index, element)
}
