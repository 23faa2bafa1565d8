package app.core

import java.lang.reflect.Modifier

/**
 * Writes an object's fields as `label(name=value, ...)`. A field holding an object of the same
 * class (a chained response) is written the same way, one level deeper, on its own indented line.
 */
object ToStringHelper {
    fun appendFields(obj: Any, builder: StringBuilder, label: String, indent: Int) {
        builder.append(label).append('(')
        var first = true
        for (field in obj.javaClass.declaredFields) {
            if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
            field.isAccessible = true
            val value = field.get(obj)
            if (!first) builder.append(", ")
            first = false
            builder.append(field.name).append('=')
            if (value != null && value.javaClass == obj.javaClass) {
                builder.append('\n')
                repeat(indent + 1) { builder.append("  ") }
                appendFields(value, builder, label, indent + 1)
            } else {
                builder.append(value)
            }
        }
        builder.append(')')
    }
}
