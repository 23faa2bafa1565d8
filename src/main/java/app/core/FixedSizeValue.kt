/*
 * Value holder whose size is its content size plus 4. For example, content 10 gives size 14.
 */
package app.core

abstract class FixedSizeValue(contentSize: Int, override val value: Any) : ValueHolder {
    open val size: Int = contentSize + 4
    override fun toString(): String {
        return "FixValue: $value size: $size"
    }
}
