/*
 * A marker object whose toString wraps the label in angle brackets, for example <UNDEFINED>.
 */
package app.core

class Symbol(@JvmField val label: String) {
    override fun toString(): String = "<$label>"
}
