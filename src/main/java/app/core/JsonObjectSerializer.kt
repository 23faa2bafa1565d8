/*
 * Declares a KSerializer for JsonObject values; @PublishedApi lets public inline code reference
 * this internal class.
 */
package app.core

import kotlinx.serialization.json.JsonObject

@PublishedApi
internal class JsonObjectSerializer : KSerializer<JsonObject>
