/*
 * A continuation with an empty coroutine context that ignores every result handed to resumeWith,
 * whether success or failure.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyContinuation : Continuation<Any?> {

    private val emptyContext: CoroutineContext = EmptyCoroutineContext

    override val context: CoroutineContext get() = emptyContext
    override fun resumeWith(result: Result<Any?>) {}
}
