/*
 * Closed set of four singleton states, so when expressions over them can be exhaustive.
 */
package app.core

sealed class SealedState : SerialKind() {
    object Idle : SealedState()
    object Loading : SealedState()
    object Success : SealedState()
    object Failure : SealedState()
}
