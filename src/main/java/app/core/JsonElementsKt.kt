/*
 * Helpers for kotlinx.serialization JSON trees: wrapping a nullable string as a JSON primitive,
 * casting an element to JsonPrimitive, and reading a primitive's text content as numbers or
 * booleans. Bad input surfaces as exceptions from the cast helper or the standard string
 * conversions.
 */
package app.core

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

internal fun toJsonLiteral(unquoted: String?): JsonPrimitive =
    when {
        unquoted != null -> JsonPrimitive(unquoted)
        else -> JsonNull
    }

public fun JsonElement.throwInvalidElement(element: String): Nothing = throw IllegalArgumentException("Element ${this::class} is not a $element")

public val JsonPrimitive.double: Double get() = content.toDouble()
public val JsonPrimitive.float: Float get() = content.toFloat()
public val JsonPrimitive.long: Long get() = content.toLong()
public val JsonPrimitive.int: Int get() = content.toInt()
/**
 * Strict parsing: only exactly true or false give a value, so TRUE or 1 give null.
 */
public val JsonPrimitive.booleanOrNull: Boolean? get() = content.toBooleanStrictOrNull()
/**
 * Ensures that current element is [JsonPrimitive] and returns it, throwing [IllegalArgumentException] if current element is not a json primitive.
 */
public val JsonElement.jsonPrimitive: JsonPrimitive get() = this as? JsonPrimitive ?: throwInvalidElement("JsonPrimitive")

/**
 * JsonNull's content is the text null, so this check separates a real null from the string "null".
 */
public val JsonPrimitive.contentOrNull: String?
    get() = when (this) {
        is JsonNull -> null
        else -> content
    }
