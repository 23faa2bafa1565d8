/*
 * Declares a tracker flag and a check reporting whether something is allowed.
 */
package app.core

interface VisibilityGate {
    val tracker: SelfReturningFlag?
    fun `isAllowed`(): kotlin.Boolean
}
