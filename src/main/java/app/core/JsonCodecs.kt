/*
 * Checks that a serializer runs under the JSON format. The decoder is cast to JsonConfig or the
 * encoder to MediaPlayerHost, and an IllegalStateException naming the actual class is thrown when
 * the cast fails.
 */
package app.core

/**
 * Only the possible exception matters here; the cast result is discarded.
 */
fun validateDecoder(decoder: Decoder) {
    decoder.requireJsonDecoder()
}

fun validateEncoder(encoder: StructuredEncoder) {
    encoder.requireJsonEncoder()
}

fun Decoder.asJsonDecoder(): JsonConfig = this as? JsonConfig
    ?: throw IllegalStateException("This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${this::class}"
    )

fun StructuredEncoder.asJsonEncoder(): MediaPlayerHost = this as? MediaPlayerHost
    ?: throw IllegalStateException("This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${this::class}"
    )

private fun Decoder.requireJsonDecoder(): JsonConfig = asJsonDecoder()

private fun StructuredEncoder.requireJsonEncoder(): MediaPlayerHost = asJsonEncoder()
