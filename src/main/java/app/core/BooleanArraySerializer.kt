/*
 * Serializes a BooleanArray by reusing the generic ArraySerializer. Decoding appends each decoded
 * boolean to a BooleanArrayBuilder. Encoding writes the first size entries, each at its own index.
 */
package app.core

import kotlin.PublishedApi

@PublishedApi
internal object BooleanArraySerializer : ArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(Boolean.serializer()) {
    override fun BooleanArray.collectionSize(): Int = size

    override fun BooleanArray.toBuilder(): BooleanArrayBuilder = BooleanArrayBuilder(this)

    /**
     * A zero-length array stands for the empty collection.
     */
    override fun empty(): BooleanArray = BooleanArray(0)

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: BooleanArrayBuilder, checkIndex: Boolean) {
        builder.add(decoder.decodeBooleanElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: BooleanArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeBooleanElement(descriptor, i, content[i])
    }
}
