/*
 * Declares the value-writing contract for a serialization encoder, plus static helpers. The
 * helpers route everything back through the encoder's own methods: a nullable value is written as
 * a null or a not-null mark followed by the value, a collection is opened as an ordinary
 * structure, and ending a structure does nothing.
 */
package app.core

import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.SerializersModule

/**
 * 结构化编码器：写入基本类型值、枚举、空标记与可序列化值，并开始结构或集合的编码。
 */
interface StructuredEncoder {
    val serializersModule: SerializersModule

    fun encodeNotNullMark()

    fun encodeNull()

    fun <T> encodeSerializableValue(serializer: Serializer<in T>, value: T)

    fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)

    fun encodeBoolean(value: Boolean)

    fun encodeByte(value: Byte)

    fun encodeShort(value: Short)

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeFloat(value: Float)

    fun encodeDouble(value: Double)

    fun encodeChar(value: Char)

    fun encodeString(value: String)


    fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

    fun beginCollection(
            descriptor: SerialDescriptor,
            collectionSize: Int
    ): CompositeEncoder

    /** 接口方法的默认实现。 */
    object Defaults {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> encodeNullableSerializable(
                StructuredEncoder: StructuredEncoder, serializer: Serializer<in T>, value: T?
        ) {
            // A nullable descriptor means the serializer handles null itself, so the value goes
            // straight through without a mark.
            if (serializer.descriptor.isNullable)
                StructuredEncoder.encodeSerializableValue(serializer as Serializer<in T?>, value)
            else {
                if (value == null)
                    StructuredEncoder.encodeNull()
                else {
                    StructuredEncoder.encodeNotNullMark()
                    StructuredEncoder.encodeSerializableValue(serializer, value)
                }
            }
        }

        @JvmStatic
        fun beginCollectionDefault(
                encoder: StructuredEncoder,
                descriptor: SerialDescriptor,
                collectionSize: Int
        ): CompositeEncoder {
            // collectionSize is dropped, so a list of 3 elements starts the same way as any
            // structure with that descriptor.
            return encoder.beginStructure(descriptor)
        }

        @JvmStatic
        fun endStructureDefault(encoder: StructuredEncoder) {}
    }

}
