/*
 * Serializes a DoubleArray as a collection of double elements and collects decoded values in a
 * DoubleArrayBuilder.
 */
package app.core

/**
 * Default serializer for primitive [DoubleArray] (non-nullable).
 *
 */
@PublishedApi
internal object DoubleArraySerializer : ArraySerializer<Double, DoubleArray, DoubleArrayBuilder>(Double.serializer()) {

    override fun DoubleArray.collectionSize(): Int = size
    override fun DoubleArray.toBuilder() = DoubleArrayBuilder(this)

    override fun readElement(
        decoder: CompositeDecoder, index: Int, builder: DoubleArrayBuilder,
        checkIndex: Boolean
    ) {
        // Values are appended in call order. index only addresses the element for the decoder, and
        // checkIndex is not read.
        builder.add(decoder.decodeDoubleElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        // Writes the first size elements with indices 0 until size.
        repeat(size) { index -> encoder.encodeDoubleElement(descriptor, index, content[index]) }
    }

    override fun DoubleArray.empty() = DoubleArray(0)
}
