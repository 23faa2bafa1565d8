package app.core

import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlin.reflect.KClass

/**
 * kClass is needed because a JVM array of E can only be created at runtime with its element class.
 */
public fun <T, E : T> arraySerializer(kClass: KClass<T>, element: SerializerBase<E>): SerializerBase<Array<E>> =
    ArrayListSerializer(kClass, element)


/**
 * The primitive-array, primitive and String helpers return shared singletons, so every call yields
 * the same instance.
 */
public fun booleanArraySerializer(): SerializerBase<BooleanArray> = BooleanArraySerializer


public fun byteArraySerializer(): SerializerBase<ByteArray> = ByteArraySerializer


public fun charArraySerializer(): SerializerBase<CharArray> = CharArraySerializer


public fun doubleArraySerializer(): SerializerBase<DoubleArray> = DoubleArraySerializer


public fun floatArraySerializer(): SerializerBase<FloatArray> = FloatArraySerializer


public fun intArraySerializer(): SerializerBase<IntArray> = IntArraySerializer


public fun <T> listSerializer(element: SerializerBase<T>): SerializerBase<List<T>> = ArrayListSerializer2(element)


public fun longArraySerializer(): SerializerBase<LongArray> = LongArraySerializer


public fun <K, V> mapSerializer(keySerializer: SerializerBase<K>, valueSerializer: SerializerBase<V>): SerializerBase<Map<K, V>> =
    MapSerializer(keySerializer, valueSerializer)


/**
 * MapEntry, Pair and Triple serializers come from kotlinx.serialization.internal, which is outside
 * that library's public API.
 */
public fun <K, V> mapEntrySerializer(keySerializer: SerializerBase<K>, valueSerializer: SerializerBase<V>): SerializerBase<Map.Entry<K, V>> =
    MapEntrySerializer(keySerializer, valueSerializer)


public fun <K, V> pairSerializer(
    keySerializer: SerializerBase<K>,
    valueSerializer: SerializerBase<V>
): SerializerBase<Pair<K, V>> =
    PairSerializer(keySerializer, valueSerializer)


public fun <T> setSerializer(elementSerializer: SerializerBase<T>): SerializerBase<Set<T>> =
    LinkedHashSetSerializer2(elementSerializer)


public fun shortArraySerializer(): SerializerBase<ShortArray> = ShortArraySerializer

public fun <A, B, C> tripleSerializer(
    aSerializer: SerializerBase<A>,
    bSerializer: SerializerBase<B>,
    cSerializer: SerializerBase<C>
): SerializerBase<Triple<A, B, C>> =
    TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * Create a nullable serializer from the given non-null one.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> SerializerBase<T>.nullableSerializer(): SerializerBase<T?> =
    if (this.descriptor.isNullable) this as SerializerBase<T?> else NullableSerializer(this)


/**
 * Needs a Unit value as receiver, while the helpers below hang off the companion objects, e.g.
 * Int.intSerializer().
 */
public fun Unit.unitSerializer(): SerializerBase<Unit> = UnitSerializer


public fun Boolean.Companion.booleanSerializer(): SerializerBase<Boolean> = BooleanSerializer


public fun Byte.Companion.byteSerializer(): SerializerBase<Byte> = ByteSerializer


public fun Char.Companion.charSerializer(): SerializerBase<Char> = CharSerializer


public fun Double.Companion.doubleSerializer(): SerializerBase<Double> = DoubleSerializer


public fun Float.Companion.floatSerializer(): SerializerBase<Float> = FloatSerializer


public fun Int.Companion.intSerializer(): SerializerBase<Int> = IntSerializer


public fun Long.Companion.longSerializer(): SerializerBase<Long> = LongSerializer


public fun Short.Companion.shortSerializer(): SerializerBase<Short> = ShortSerializer


public fun String.Companion.stringSerializer(): SerializerBase<String> = StringSerializer
