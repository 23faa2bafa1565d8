/*
 * Holds a JSON primitive as the text of body plus a flag marking it as a string. Equality, hashing
 * and printing use only those two values.
 */
package app.core

import kotlinx.serialization.json.JsonPrimitive

class JsonLiteralValue(body: Any, isString: Boolean) : JsonPrimitive() {
    override val isString: Boolean
    /**
     * Fixed at construction from body.toString().
     */
    override val content: String = body.toString()

    init {
        this.isString = isString
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Needs the exact same class, so a subclass instance never equals this one.
        if (other == null || this::class != other::class) {
            return false
        }
        val literal = other as JsonLiteralValue
        if (isString != literal.isString) {
            return false
        }
        if (content != literal.content) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return isString.hashCode() * 31 + content.hashCode()
    }

    /**
     * A string literal prints through JsonUtil.appendQuoted. Anything else prints its raw content,
     * so body 42 with isString false prints 42.
     */
    override fun toString(): String {
        val sb: StringBuilder
        if (isString) {
            sb = StringBuilder()
            with(JsonUtil) { sb.appendQuoted(content) }
            return sb.toString()
        }
        return content
    }
}
