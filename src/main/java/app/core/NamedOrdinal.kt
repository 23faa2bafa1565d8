package app.core

/**
 * Required methods for Enum-like types.
 */
interface NamedOrdinal {
    /**
     * Mirrors Enum.ordinal and Enum.name for types that are not enum classes.
     */
    val ordinal: Int

    val name: String
}
