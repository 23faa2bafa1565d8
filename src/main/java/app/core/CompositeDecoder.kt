/*
 * Declares element-by-element decoding of a structured value against its descriptor. Each typed
 * decode call reads the element at a descriptor index, endStructure closes the value, and
 * serializersModule supplies the serializers for nested decoding.
 */
package app.core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModule

public interface CompositeDecoder {

    public fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double
    public fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float
    public fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short
    public fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte
    public fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char
    public fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean
    public fun endStructure(descriptor: SerialDescriptor)
    public fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String
    public fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long
    public fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Int
    /**
     * previousValue has no default here, unlike the non-null variant below, so callers must pass
     * it explicitly, even as null.
     */
    public fun <T> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T?
    public fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T? = null
    ): T
    public val serializersModule: SerializersModule


    /**
     * Defaults to false, so a caller cannot assume elements arrive in order and must get each
     * index from decodeElementIndex.
     */
    public fun decodeSequentially(): Boolean = false
    /**
     * The default -1 signals that the collection size is not known up front.
     */
    public fun decodeCollectionSize(descriptor: SerialDescriptor): Int = -1
    public fun decodeElementIndex(descriptor: SerialDescriptor): Int
}
