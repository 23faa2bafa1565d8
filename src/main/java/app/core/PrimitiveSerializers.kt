/*
 * Fixed table from Kotlin classes to built-in serializers, with a typed lookup over it. It covers
 * the eight primitive types, their primitive arrays, String and Unit, and it is built once when
 * the object is initialised.
 */
package app.core

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

public object PrimitiveSerializers {
    @JvmField
    public val serializersByClass: Map<KClass<*>, KSerializer<*>> = mapOf(
        String::class to stringSerializer(String.Companion),
        Char::class to charSerializer(Char.Companion),
        CharArray::class to charArraySerializer(),
        Double::class to doubleSerializer(Double.Companion),
        DoubleArray::class to doubleArraySerializer(),
        Float::class to floatSerializer(Float.Companion),
        FloatArray::class to floatArraySerializer(),
        Long::class to longSerializer(Long.Companion),
        LongArray::class to longArraySerializer(),
        Int::class to intSerializer(Int.Companion),
        IntArray::class to intArraySerializer(),
        Short::class to shortSerializer(Short.Companion),
        ShortArray::class to shortArraySerializer(),
        Byte::class to byteSerializer(Byte.Companion),
        ByteArray::class to byteArraySerializer(),
        Boolean::class to booleanSerializer(Boolean.Companion),
        BooleanArray::class to booleanArraySerializer(),
        Unit::class to unitSerializer(Unit)
    )

    @JvmStatic
    public fun <T : Any> findSerializer(kClass: KClass<T>): KSerializer<T>? {
        // Exact key lookup: any class that is not listed, such as Array<String>, yields null
        // rather than a fallback serializer.
        @Suppress("UNCHECKED_CAST")
        return serializersByClass[kClass] as KSerializer<T>?
    }
}
