/*
 * Base encoder that routes every element write through shouldEncodeElement before calling the
 * matching value encoder. Subclasses supply the per-type encode methods and the predicate. Because
 * the primitive element methods are final, the predicate is the only way to filter those elements.
 * When the predicate returns false, the element is dropped without any output.
 */
package app.core

abstract class ElementEncoder : StructuredEncoder, CompositeEncoder {
    /**
     * Decides per descriptor and index whether an element is written; called once by each element
     * method before any value is encoded.
     */
    abstract fun shouldEncodeElement(descriptor: SerialDescriptor, index: Int): Boolean

    abstract override fun encodeString(value: String)

    abstract override fun encodeDouble(value: Double)

    abstract override fun encodeShort(value: Short)

    abstract override fun encodeByte(value: Byte)

    abstract override fun encodeBoolean(value: Boolean)

    abstract override fun encodeFloat(value: Float)

    abstract override fun encodeChar(value: Char)

    abstract override fun <T> encodeSerializableValue(serializer: Serializer<in T>, value: T)

    abstract override fun encodeInt(value: Int)

    abstract override fun encodeLong(value: Long)

    public override final fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        if (shouldEncodeElement(descriptor, index)) encodeBoolean(value)
    }

    public override final fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (shouldEncodeElement(descriptor, index)) encodeInt(value)
    }

    public override final fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElement(descriptor, index)) encodeByte(value)
    }

    public override final fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (shouldEncodeElement(descriptor, index)) encodeShort(value)
    }

    public override final fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (shouldEncodeElement(descriptor, index)) encodeLong(value)
    }

    public override final fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (shouldEncodeElement(descriptor, index)) encodeFloat(value)
    }

    public override final fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (shouldEncodeElement(descriptor, index)) encodeDouble(value)
    }

    public override final fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (shouldEncodeElement(descriptor, index)) encodeChar(value)
    }

    public override final fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (shouldEncodeElement(descriptor, index)) encodeString(value)
    }

    /**
     * Unlike the primitive variants, this method and its nullable counterpart stay open, so
     * subclasses can change how nested values are handled.
     */
    public override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: Serializer<in T>,
        value: T
    ) {
        if (shouldEncodeElement(descriptor, index)) encodeSerializableValue(serializer, value)
    }

    public override fun <T> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: Serializer<in T>,
        value: T?
    ) {
        // Nullable values go through encodeNullableSerializableValue, which defers to
        // StructuredEncoder's handling below.
        if (shouldEncodeElement(descriptor, index)) encodeNullableSerializableValue(serializer, value)
    }

    /**
     * Explicitly picks StructuredEncoder's implementation for these members.
     */
    public override fun beginCollection(descriptor: SerialDescriptor, index: Int): CompositeEncoder = super<StructuredEncoder>.beginCollection(descriptor, index)

    public override fun <T> encodeNullableSerializableValue(serializer: Serializer<in T>, value: T?) = super<StructuredEncoder>.encodeNullableSerializableValue(serializer, value)
    public override fun encodeNotNullMark() = super<StructuredEncoder>.encodeNotNullMark()
}
