package app.core

/**
 * A format that encodes values to strings.
 */
interface SerialEncoder : ValueSource {
    /**
     * Encodes [value] with the given [serializer] and returns the result.
     */
    fun <T> encode(
        serializer: Serializer<in T>,
        value: T
    ): String
}
