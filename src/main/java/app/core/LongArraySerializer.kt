/*
 * Serializes a LongArray through ArraySerializer. Each decoded long is appended to a
 * LongArrayBuilder. Encoding emits the first size entries at indices 0 through size minus one. An
 * empty array is zero-length.
 */
package app.core

import kotlin.PublishedApi

@PublishedApi
internal object LongArraySerializer : ArraySerializer<Long, LongArray, LongArrayBuilder>(Long.serializer()) {
    override fun LongArray.collectionSize(): Int = size

    override fun LongArray.toBuilder(): LongArrayBuilder = LongArrayBuilder(this)

    override fun empty(): LongArray = LongArray(0)

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: LongArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeLongElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: LongArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeLongElement(descriptor, i, content[i])
    }
}
