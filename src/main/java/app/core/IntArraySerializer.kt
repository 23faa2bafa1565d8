/*
 * Serializes IntArray as a list of int elements: writeContent encodes the first size entries at
 * their own indexes, readElement appends each decoded int to an IntArrayBuilder, and empty yields
 * a zero-length array.
 */
package app.core

import kotlin.PublishedApi

@PublishedApi
internal object IntArraySerializer : ArraySerializer<Int, IntArray, IntArrayBuilder>(Int.serializer()) {
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: IntArrayBuilder, checkIndex: Boolean) {
        builder.add(decoder.decodeIntElement(descriptor, index))
    }

    override fun IntArray.collectionSize(): Int = size

    override fun writeContent(encoder: CompositeEncoder, content: IntArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeIntElement(descriptor, i, content[i])
        }
    }

    override fun IntArray.toBuilder(): IntArrayBuilder = IntArrayBuilder(this)
    override fun empty(): IntArray = intArrayOf()
}
