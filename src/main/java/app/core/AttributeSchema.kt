package app.core

import com.bilibili.lib.blrouter.internal.DefaultAttributeContainer
import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

/**
 * The editable attribute set of a request being built. [createContainer] turns it into the
 * request's container: a copy when [ro] is set, otherwise over this same map.
 */
class AttributeSchema(private val values: MutableMap<String, String> = LinkedHashMap()) : KeyValueBuilder {

    override fun put(key: String, value: String): KeyValueBuilder {
        values[key] = value
        return this
    }

    override fun getString(key: String): String? = values[key]

    override fun contains(key: String): Boolean = key in values

    override fun keys(): Set<String> = values.keys

    override fun isEmpty(): Boolean = values.isEmpty()

    fun createContainer(ro: Boolean): InternalAttributeContainer =
        DefaultAttributeContainer(if (ro) LinkedHashMap(values) else values)

    override fun toString(): String = values.toString()
}
