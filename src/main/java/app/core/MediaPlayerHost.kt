/*
 * Declares a host combining both encoder interfaces with a JsonFormat source.
 */
package app.core

interface MediaPlayerHost : StructuredEncoder, CompositeEncoder {
    val source: JsonFormat
}
