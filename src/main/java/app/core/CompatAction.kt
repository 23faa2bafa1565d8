/*
 * A fixed NamedOrdinal named ACTION_COMPAT whose ordinal -1 sits outside the non-negative enum
 * ordinal range.
 */
package app.core

object CompatAction : NamedOrdinal {
    override val name: String
        get() = "ACTION_COMPAT"

    override val ordinal: Int
        get() = -1
}
