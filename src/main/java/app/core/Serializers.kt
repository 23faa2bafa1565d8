/*
 * Top-level factories returning kotlinx.serialization KSerializer values for primitive arrays,
 * collections, map entries, pairs, triples, primitives and nullable types. Every function forwards
 * its arguments to a serializer class or object and adds no logic of its own, except
 * nullableSerializer, which casts the receiver when its descriptor is already nullable and wraps
 * it in NullableSerializer otherwise. The primitive factories are extensions on companion objects,
 * so they are called as Int.intSerializer() and the like.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlin.reflect.KClass

/**
 * kClass and element are passed unchanged to ArrayListSerializer; E must be a subtype of T, and
 * the result is typed for Array<E>.
 */
public fun <T, E : T> arraySerializer(kClass: KClass<T>, element: KSerializer<E>): KSerializer<Array<E>> =
    ArrayListSerializer(kClass, element)


public fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer


public fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer


public fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer


public fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer


public fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer


public fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer


public fun <T> listSerializer(element: KSerializer<T>): KSerializer<List<T>> = ArrayListSerializer2(element)


public fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer


public fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> =
    MapSerializer(keySerializer, valueSerializer)


/**
 * MapEntrySerializer, PairSerializer and TripleSerializer are taken directly from
 * kotlinx.serialization.internal.
 */
public fun <K, V> mapEntrySerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map.Entry<K, V>> =
    MapEntrySerializer(keySerializer, valueSerializer)


/**
 * Despite the key and value parameter names, they serialize Pair.first and Pair.second
 * respectively.
 */
public fun <K, V> pairSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Pair<K, V>> =
    PairSerializer(keySerializer, valueSerializer)


public fun <T> setSerializer(elementSerializer: KSerializer<T>): KSerializer<Set<T>> =
    LinkedHashSetSerializer2(elementSerializer)


public fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

public fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> =
    TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * Create a nullable serializer from the given non-null one.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> =
    if (this.descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)


/**
 * Unit is an object, so this extension is called on the value itself, as Unit.unitSerializer().
 */
public fun Unit.unitSerializer(): KSerializer<Unit> = UnitSerializer


/**
 * These companion extensions cover all eight primitive types plus String, each returning a
 * serializer reference without taking arguments.
 */
public fun Boolean.Companion.booleanSerializer(): KSerializer<Boolean> = BooleanSerializer


public fun Byte.Companion.byteSerializer(): KSerializer<Byte> = ByteSerializer


public fun Char.Companion.charSerializer(): KSerializer<Char> = CharSerializer


public fun Double.Companion.doubleSerializer(): KSerializer<Double> = DoubleSerializer


public fun Float.Companion.floatSerializer(): KSerializer<Float> = FloatSerializer


public fun Int.Companion.intSerializer(): KSerializer<Int> = IntSerializer


public fun Long.Companion.longSerializer(): KSerializer<Long> = LongSerializer


public fun Short.Companion.shortSerializer(): KSerializer<Short> = ShortSerializer


public fun String.Companion.stringSerializer(): KSerializer<String> = StringSerializer
