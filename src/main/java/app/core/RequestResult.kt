package app.core

/**
 * What an attribute's compatibility rules receive; a rule that settles it marks it consumed.
 */
interface RequestResult {
    fun isConsumed(): Boolean
}
