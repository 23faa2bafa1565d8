/*
 * Serializes a ShortArray through ArraySerializer. Decoded shorts are appended to a
 * ShortArrayBuilder. Encoding writes the first size entries at matching indices. An empty array
 * has length zero.
 */
package app.core

import kotlin.PublishedApi

@PublishedApi
internal object ShortArraySerializer : ArraySerializer<Short, ShortArray, ShortArrayBuilder>(Short.serializer()) {
    override fun ShortArray.collectionSize(): Int = size

    override fun ShortArray.toBuilder(): ShortArrayBuilder = ShortArrayBuilder(this)

    override fun empty(): ShortArray = ShortArray(0)

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeShortElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: ShortArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeShortElement(descriptor, i, content[i])
    }
}
