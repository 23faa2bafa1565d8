/*
 * Supplies element count and iteration for collection serializers straight from the Collection's
 * own size and iterator.
 */
package app.core

@PublishedApi
internal abstract class CollectionSerializer<E, C : Collection<E>, B>(
    element: KSerializer<E>
) : CollectionLikeSerializer<E, C, B>(element) {

    override fun C.collectionSize(): Int = size

    override fun C.collectionIterator(): Iterator<E> = iterator()
}
