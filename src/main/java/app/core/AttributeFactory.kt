package app.core

import com.bilibili.lib.blrouter.internal.DefaultAttributeContainer
import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

/**
 * Builds an attribute container from name/value pairs (a later pair wins over an earlier one).
 */
object AttributeFactory {
    fun create(attributes: List<Pair<String, String>>): InternalAttributeContainer =
        DefaultAttributeContainer(attributes.toMap(LinkedHashMap()))
}
