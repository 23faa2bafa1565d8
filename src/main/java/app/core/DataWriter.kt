/*
 * Declares a writer that accepts strings, raw bytes and integers.
 */
package app.core

interface DataWriter {
    fun `writeString`(value: kotlin.String)
    fun `writeBytes`(bytes: ByteArray)
    fun `writeInt`(value: kotlin.Int)
}
