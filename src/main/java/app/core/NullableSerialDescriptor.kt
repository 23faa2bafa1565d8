/*
 * Wraps a SerialDescriptor so it reports itself nullable under a name with a trailing question
 * mark, delegating everything else to the original. Equality and hash follow the wrapped
 * descriptor.
 */
package app.core

internal class NullableSerialDescriptor(val original: SerialDescriptor) : SerialDescriptor by original, Serializable2 {
    override val isNullable: Boolean
        get() = true

    /**
     * For example, "Foo" becomes "Foo?".
     */
    override val serialName: String = original.serialName + '?'

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableSerialDescriptor) return false
        if (original != other.original) return false
        return true
    }

    override val elementNames: Set<String> = original.elementNames()
    override fun hashCode(): Int {
        return original.hashCode() * 31
    }

    override fun toString(): String {
        return "$original?"
    }
}
