/*
 * Picks the output encoder: a pretty-printing writer when the configuration asks for one,
 * otherwise the plain stream encoder.
 */
package app.core

internal fun createEncoder(writer: JsonCharWriter, json: JsonFormat): StreamEncoder {
    return if (json.configuration.prettyPrint) PrettyJsonWriter(writer, json) else StreamEncoder(writer)
}
