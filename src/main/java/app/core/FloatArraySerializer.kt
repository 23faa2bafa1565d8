/*
 * Serializes a FloatArray as a list of float elements: decoding appends each element to a
 * FloatArrayBuilder, and encoding writes the first size entries by index.
 */
package app.core

@PublishedApi
internal object FloatArraySerializer : ArraySerializer<Float, FloatArray, FloatArrayBuilder>(Float.serializer()) {
    override fun empty(): FloatArray = floatArrayOf()

    override fun FloatArray.getSize(): Int = this.size

    /**
     * checkIndex is ignored, and elements land in the builder in arrival order.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: FloatArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeFloatElement(descriptor, index))
    }

    override fun FloatArray.toBuilder(): FloatArrayBuilder = FloatArrayBuilder(this)

    override fun writeContent(encoder: CompositeEncoder, content: FloatArray, size: Int) {
        (0 until size).forEach { i ->
            encoder.encodeFloatElement(descriptor, i, content[i])
        }
    }
}
