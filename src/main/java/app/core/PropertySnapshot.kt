/*
 * Value type holding three string maps; equals and hashCode compare all three by map content, so
 * snapshots with equal maps match in sets and as keys.
 */
package app.core

data class PropertySnapshot(
    val main: Map<String, String>,
    val propery: Map<String, String>,
    val sys: Map<String, String>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PropertySnapshot) return false

        if (main != other.main) return false
        if (propery != other.propery) return false
        if (sys != other.sys) return false

        return true
    }

    override fun hashCode(): Int {
        var result = main.hashCode()
        // Usual 31-multiplier fold: (31*main + propery)*31 + sys, in Int arithmetic that wraps on
        // overflow.
        result = 31 * result + propery.hashCode()
        result = 31 * result + sys.hashCode()
        return result
    }

    override fun toString(): String {
        return "Data(main=$main, propery=$propery, sys=$sys)"
    }
}
