/*
 * Serializes maps with LinkedHashMap as the builder, so decoded maps keep their entry order.
 */
package app.core

@PublishedApi
internal class MapSerializer<K, V>(
    kSerializer: KSerializer<K>,
    vSerializer: KSerializer<V>
) : MapLikeSerializer<K, V, Map<K, V>, LinkedHashMap<K, V>>(kSerializer, vSerializer) {
    override val descriptor: SerialDescriptor = LinkedHashMapDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    override fun newBuilder(): LinkedHashMap<K, V> = LinkedHashMap()

    /**
     * Reports twice the entry count, e.g. 3 entries give 6.
     */
    override fun LinkedHashMap<K, V>.builderSize(): Int = size * 2

    override fun LinkedHashMap<K, V>.checkCapacity(size: Int) {
    }

    override fun Map<K, V>.entryIterator(): Iterator<Map.Entry<K, V>> = iterator()

    override fun Map<K, V>.mapSize(): Int = size

    /**
     * A LinkedHashMap is reused as is, without copying; any other Map is copied, keeping its
     * iteration order.
     */
    override fun Map<K, V>.toBuilder(): LinkedHashMap<K, V> = if (this is LinkedHashMap<K, V>) this else LinkedHashMap(this)

    override fun LinkedHashMap<K, V>.buildMap(): Map<K, V> = this
}
