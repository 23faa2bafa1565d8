/*
 * Two distinct sentinel objects, compared by identity and exposed to Java as static fields.
 */
package app.core

object DecisionConstants {
    @JvmField
    val NO_DECISION: Any = Symbol("NO_DECISION")

    @JvmField
    val RETRY_ATOMIC: Any = Symbol("RETRY_ATOMIC")
}
