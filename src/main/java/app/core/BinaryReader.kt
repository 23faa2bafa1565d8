package app.core

/**
 * Source of the length-prefixed values a [DataWriter] wrote: ints, strings and raw bytes, one
 * value per call (null when none can be read).
 */
interface BinaryReader {
    fun readBytes(): ByteArray?

    fun readString(): String?

    fun readInt(): Int
}
