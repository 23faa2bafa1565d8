/*
 * Keeps one listener per attribute name in a concurrent map, made on first request. Each
 * getDocument call returns a new SchemaAttributeResolver over this registry.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

class AttributeRegistry : AttributeHolder {
    val attributes: ConcurrentHashMap<String, ResultListener2> = ConcurrentHashMap<String, ResultListener2>()
    override fun getDocument(): AttributeResolver2 = SchemaAttributeResolver(this)

    override fun getAttribute(name: String): ResultListener2 {
        return getOrCreateAttribute(name, null)
    }

    fun getOrCreateAttribute(name: String, init: ((ResultListener2) -> Unit)?): ResultListener2 {
        val attrs = attributes
        var attr = attrs[name]
        if (attr == null) {
            val newAttr = AttributeListeners(name)
            // putIfAbsent makes racing callers agree: the entry that got in first is returned to
            // all of them, and the losing new object is dropped.
            attr = attrs.putIfAbsent(name, newAttr)
            if (attr == null) {
                attr = newAttr
            }
        }
        val attribute = attr
        // init runs on every call, not only when the entry was just made.
        if (init != null) {
            init.invoke(attribute)
        }
        return attribute
    }
}
