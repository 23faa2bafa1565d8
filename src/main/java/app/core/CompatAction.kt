package app.core

/**
 * Ordinal -1 can never equal a real enum ordinal, which is never negative.
 */
object CompatAction : NamedOrdinal {
    override fun name(): String {
        return "ACTION_COMPAT"
    }

    override fun ordinal(): Int {
        return -1
    }
}
