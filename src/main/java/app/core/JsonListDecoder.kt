/*
 * Decodes a JSON array one element at a time. Indices are handed out in order until the end, and
 * each index doubles as the string tag used to fetch its element.
 */
package app.core

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class JsonListDecoder(serializer: JsonFormat, private val value: JsonArray) : TreeDecoderBase(serializer, value) {
    private val size =  value.size
    private var currentIndex = -1

    override fun decodeElementIndex(desc: SerialDescriptor): Int {
        // For a 3-element array this yields 0, 1, 2 and then -1 to mark the end.
        if (currentIndex < size - 1) {
            ++currentIndex
            return currentIndex
        }
        return -1
    }

    override fun getTag(desc: SerialDescriptor, index: Int): String {
        return index.toString()
    }

    override fun getJsonElement(tag: String): JsonElement {
        return getValue().get(tag.toInt())
    }

    override fun getValue(): JsonArray {
        return value
    }
}
