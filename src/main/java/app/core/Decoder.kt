package app.core

import kotlinx.serialization.DeserializationStrategy

/**
 * 解码器抽象
 */
interface Decoder {

    /** Decodes a [Byte] value. */
    fun decodeByte(): Byte

    /** Decodes a [Short] value. */
    fun decodeShort(): Short

    /** Decodes a [Float] value. */
    fun decodeFloat(): Float

    /**
     * Decodes a value using the given [deserializer].
     *
     * @see decodeNull
     * @see Decoder.beginStructure
     */
    fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T

    /** Decodes a [Double] value. */
    fun decodeDouble(): Double

    /**
     * Begins decoding of the structure described by [descriptor].
     *
     * @param descriptor describes the structure being decoded
     *
     * @return [CompositeDecoder] that is used to decode the elements of this structure.
     */
    fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder

    /** Decodes a [Boolean] value. */


    fun decodeBoolean(): Boolean

    /** Decodes a [Char] value. */


    fun decodeChar(): Char

    /** Decodes an [Int] value. */


    fun decodeInt(): Int

    /**
     * Decodes the mark of a nullable value; `false` means the following value is `null`.
     */


    fun decodeNotNullMark(): Boolean

    /**
     * Decodes an explicit `null` value.
     */


    fun decodeNull(): Nothing?

    /** Decodes a [Long] value. */


    fun decodeLong(): Long

    /** Decodes a [String] value. */


    fun decodeString(): String

    /**
     * Decodes an [Int] that actually represents an index of the [enumDescriptor] enum entry.
     */


    fun decodeEnum(enumDescriptor: SerialDescriptor): Int
}
