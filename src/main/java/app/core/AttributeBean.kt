/*
 * Holds a name/value pair read from the JSON keys "name" and "value". Two instances are equal only
 * when both fields match, so the class works as a map key or set element.
 */
package app.core

import com.google.gson.annotations.SerializedName

class AttributeBean {
    @SerializedName("name")
    lateinit var name: String

    @SerializedName("value")
    lateinit var value: String
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AttributeBean) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return value == other.value
    }

    override fun hashCode(): Int {
        // Hash is 31 × name hash plus value hash. Reading either lateinit field before it is set
        // throws here and in equals.
        return (31 * name.hashCode()
                + value.hashCode())
    }

    override fun toString(): String {
        return "AttributeBean(name=$name, value=$value)"
    }
}
