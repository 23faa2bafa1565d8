package app.core

/** A message segment that writes itself to a [DataWriter] and reads itself back. */
interface JsonSerializable2 {
    fun readFrom(input: BinaryReader)

    fun writeTo(output: DataWriter)

    /** False when the segment holds nothing worth writing. */
    fun hasValue(): Boolean
}
