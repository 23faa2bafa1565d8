/*
 * Walks a JsonObject as alternating key and value elements, so the object can be read like a map.
 * Position p refers to key p/2; with keys a and b, decodeElementIndex returns 0 to 3 and then
 * DECODE_DONE, yielding a, its value, b, its value. endStructure does nothing.
 */
package app.core

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.internal.JsonTreeDecoder

class JsonObjectDecoder(json: JsonFormat, jsonObject: JsonObject) : JsonTreeDecoder(json, jsonObject) {

    override val value = jsonObject

    private val keys = jsonObject.keys.toList()
    private val size = keys.size * 2
    private var position = -1

    override fun elementName(desc: SerialDescriptor, index: Int): String = keys[index / 2]

    // Even positions decode a key, odd positions decode the value stored under it.
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        while (position < size - 1) {
            position++
            return position
        }
        return CompositeDecoder.DECODE_DONE
    }

    override fun currentElement(tag: String): JsonElement = if (position % 2 == 0) toJsonLiteral(tag) else value.getValue(tag)

    override fun endStructure(descriptor: SerialDescriptor) {}
}
