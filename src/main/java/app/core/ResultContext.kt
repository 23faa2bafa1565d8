package app.core

/**
 * What an attribute's disambiguation rules receive; a rule that settles it marks it consumed.
 */
interface ResultContext {
    fun isConsumed(): Boolean
}
