/*
 * Writes serializable values as JSON text through a StreamEncoder, with one encoder instance per
 * WriteMode. beginStructure writes the new mode's opening char and any pending class
 * discriminator. It then hands off to the encoder for that mode, reusing the one stored in
 * modeReuseCache when present. shouldEncodeElement writes separators and element names before each
 * element. The encode methods write primitives, turning them into strings while pendingKey is set,
 * and endStructure writes the closing char. Polymorphic values pass through
 * encodeSerializableValue, which sets pendingName so the next beginStructure writes the
 * discriminator first.
 */
package app.core

import app.core.bo
import app.core.eu0
import app.core.g12
import app.core.hk1
import app.core.l12
import app.core.lv0
import app.core.ru0
import app.core.z02
import app.core.zn
import kotlinx.serialization.json.internal.WriteMode

class StreamingJsonEncoder(
    val composer: StreamEncoder,
    override val source: JsonFormat,
    val mode: WriteMode,
    val modeReuseCache: Array<MediaPlayerHost?>?
) : ElementEncoder(), MediaPlayerHost {

    override val serializersModule: l12 = source.serializersModule

    val configuration: eu0 = source.configuration

    /**
     * Set while a map key or the type name of a polymorphic value is being written,
     * so that primitive values are encoded as strings.
     */
    var pendingKey = false

    /**
     * Class discriminator key that still has to be written at the start of the next structure.
     */
    var pendingName: String? = null

    init {
        // When a cache is given, this encoder is stored at its mode's ordinal, and beginStructure
        // later reads that slot to reuse it.
        val initialModeIdx = mode.ordinal
        if (modeReuseCache != null && (modeReuseCache[initialModeIdx] != null || modeReuseCache[initialModeIdx] !== this)
        ) {
            modeReuseCache[initialModeIdx] = this
        }
    }

    override fun shouldEncodeElement(descriptor: z02, index: Int): Boolean {
        when (mode) {
            // In a list, a ',' is written before an element unless composer.a() is true.
            WriteMode.LIST -> {
                if (!composer.a()) composer.e(',')
                composer.c()
            }

            // Map elements alternate by index: even indices are keys and odd indices are values.
            // An even index sets pendingKey, so an Int key 5 goes out through encodeString. An odd
            // index is written after ':' and clears pendingKey.
            WriteMode.MAP -> {
                if (!composer.a()) {
                    if (index % 2 == 0) {
                        composer.e(',')
                        composer.c()
                        pendingKey = true
                    } else {
                        composer.e(':')
                        composer.o()
                        pendingKey = false
                    }
                } else {
                    pendingKey = true
                    composer.c()
                }
            }

            // In the polymorphic wrapper, index 0 is the type name, which pendingKey turns into a
            // string. Index 1 is the value, written after a ','.
            WriteMode.POLY_OBJ -> {
                if (index == 0) pendingKey = true
                if (index == 1) {
                    composer.e(',')
                    composer.o()
                    pendingKey = false
                }
            }

            else -> {
                // For object fields, after any separator, the name descriptor.f(index) is written
                // through encodeString, followed by ':'.
                if (!composer.a()) composer.e(',')
                composer.c()
                encodeString(descriptor.f(index))
                composer.e(':')
                composer.o()
            }
        }
        return true
    }

    /**
     * Writes pendingName as the key and descriptor.a() as its value. The !! throws if pendingName
     * is null; beginStructure clears it afterwards.
     */
    fun writePolymorphicName(descriptor: z02) {
        composer.c()
        encodeString(pendingName!!)
        composer.e(':')
        composer.o()
        encodeString(descriptor.a())
    }

    override fun endStructure(descriptor: z02) {
        // A mode whose end char is Char.MIN_VALUE writes nothing on close.
        if (mode.end != Char.MIN_VALUE) {
            composer.p()
            composer.c()
            composer.e(mode.end)
        }
    }

    override fun beginStructure(descriptor: z02): bo {
        // The opening char comes before the discriminator, so the discriminator becomes the first
        // entry inside the structure.
        val newMode = source.chooseWriteMode(descriptor)
        if (newMode.begin != Char.MIN_VALUE) {
            composer.e(newMode.begin)
            composer.b()
        }
        if (pendingName != null) {
            writePolymorphicName(descriptor)
            // Cleared so that nested structures do not repeat the discriminator.
            pendingName = null
        }

        if (mode == newMode) return this

        val cache = modeReuseCache

        // A different mode reuses the cached encoder for newMode, or else builds a new one that
        // shares the same composer and cache.
        return cache?.get(newMode.ordinal) ?: StreamingJsonEncoder(
            composer,
            source,
            newMode,
            modeReuseCache
        )
    }

    override fun encodeNull() = composer.j("null")

    override fun encodeBoolean(value: Boolean) {
        if (pendingKey) encodeString(value.toString()) else composer.l(value)
    }

    override fun encodeByte(value: Byte) {
        if (pendingKey) encodeString(value.toString()) else composer.d(value)
    }

    override fun encodeShort(value: Short) {
        if (pendingKey) encodeString(value.toString()) else composer.k(value)
    }

    override fun encodeLong(value: Long) {
        if (pendingKey) encodeString(value.toString()) else composer.i(value)
    }

    override fun encodeFloat(value: Float) {
        if (pendingKey) encodeString(value.toString()) else composer.g(value)
        // This check runs after the value has already been written, and only when
        // configuration.a() is false.
        if (!configuration.a()) {
            // will throw exception if value is NaN or Infinity
            if (value.isInfinite() || value.isNaN()) throw ru0.b(value, composer.a.toString())
        }
    }

    override fun encodeDouble(value: Double) {
        if (pendingKey) encodeString(value.toString()) else composer.f(value)
        if (!configuration.a()) {
            // will throw exception if value is NaN or Infinity
            if (value.isInfinite() || value.isNaN()) throw ru0.b(value, composer.a.toString())
        }
    }

    /**
     * Chars, strings and enum entries always go through composer.m, so pendingKey makes no
     * difference for them.
     */
    override fun encodeChar(value: Char) {
        encodeString(value.toString())
    }

    override fun encodeString(value: String) = composer.m(value)

    override fun encodeInt(value: Int) {
        if (pendingKey) encodeString(value.toString()) else composer.h(value)
    }

    override fun encodeEnum(enumDescriptor: z02, index: Int) =
        encodeString(enumDescriptor.f(index))

    /**
     * Whether default-valued elements are written depends only on configuration.e().
     */
    override fun shouldEncodeElementDefault(descriptor: z02, index: Int): Boolean =
        configuration.e()

    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: z02,
        index: Int,
        serializer: g12<T>,
        value: T?
    ) {
        // Null elements are left out entirely unless configuration.f() is true.
        if (value != null || configuration.f())
            super.encodeNullableSerializableElement(descriptor, index, serializer, value)
    }

    override fun <T> encodeSerializableValue(serializer: g12<T>, value: T) {
        val shouldUseObjWrap =
            serializer is PolymorphicScope
        // Non-polymorphic serializers, and all serializers when configuration.k() is true,
        // serialize directly without a discriminator.
        if (!shouldUseObjWrap || source.configuration.k()) {
            serializer.serialize(this, value)
            return
        }

        @Suppress("UNCHECKED_CAST")
        val polySer = serializer as PolymorphicScope
        val baseClassDiscriminator =
            hk1.c(serializer.descriptor, source)

        // Finds the serializer for the value's runtime type; the !! throws on a null value.
        val actual = polySer.serializerOrThrow(this, value!!) as g12<T>

        hk1.a(
            polySer,
            actual,
            baseClassDiscriminator
        )

        hk1.b(actual.descriptor.kind)

        // Must be set before actual.serialize runs, so that its first beginStructure writes the
        // discriminator.
        pendingName = baseClassDiscriminator

        actual.serialize(this, value)

    }

    /**
     * Builds the composer from the raw output via zn.a, then delegates to the primary constructor.
     */
    constructor(
        output: lv0,
        json: JsonFormat,
        mode: WriteMode,
        modeReuseCache: Array<MediaPlayerHost?>
    ) : this(zn.a(output, json), json, mode, modeReuseCache)
}
