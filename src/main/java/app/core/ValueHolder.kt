package app.core

import com.bilibili.lib.blkv.internal.StringSetValue
import com.bilibili.lib.blkv.internal.StringValue

/**
 * A value of the first store format (protocol V1_0): an int tag, then the payload. [encodedSize]
 * counts the tag too.
 */
interface ValueHolder {
    val value: Any?

    fun encodedSize(): Int

    companion object {
        /** The V1_0 tag of a String; the element tag inside a string set. */
        const val TAG_STRING = 64

        /** The V1_0 tag of a string set. */
        const val TAG_STRING_SET = 65

        /**
         * Reads one tagged value. Fixed-size values carry the tag numbers of the current format
         * (Int 16, Boolean 18, Long 20, Float 22); an unknown tag throws.
         */
        fun readValue(buffer: AbstractBuffer): ValueHolder =
            when (val tag = buffer.readInt()) {
                TAG_STRING -> StringValue(buffer)
                TAG_STRING_SET -> StringSetValue(buffer)
                16 -> fixed(4, buffer.readInt())
                18 -> fixed(1, buffer.getBoolean())
                20 -> fixed(8, buffer.getLong())
                22 -> fixed(4, buffer.getFloat())
                else -> throw IllegalArgumentException("Unknown V1_0 tag: $tag")
            }

        private fun fixed(contentSize: Int, value: Any): ValueHolder =
            object : FixedSizeValue(contentSize, value) {
                override fun encodedSize(): Int = size
            }
    }
}

/** Unwraps V1_0 holders into the plain values that the store keeps. */
internal object ValueHelper {
    fun unwrap(holder: ValueHolder): Any? = holder.value
}
