/*
 * A serial kind with exactly two singleton values, Success and Failure.
 */
package app.core

sealed class Outcome : SerialKind() {
    object Success : Outcome()
    object Failure : Outcome()
}
