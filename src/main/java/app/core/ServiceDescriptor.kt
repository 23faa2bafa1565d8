package app.core

/**
 * Names a service: its type and its name within that type.
 */
class ServiceDescriptor(val clazz: Class<*>, val name: String) {
    override fun toString(): String = "ServiceDescriptor(${clazz.name}, '$name')"
}
