package app.core

import kotlin.PublishedApi

@PublishedApi
internal class JsonElementSerializer2 : ValueSerializer<kotlinx.serialization.json.b_2> {
}
