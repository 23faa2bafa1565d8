/*
 * Completion handler that resumes its waiting continuation with Unit whenever invoked, whatever
 * the cause.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeOnCancel(
    @JvmField val continuation: Continuation<Unit>
) : JobNode() {
    
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        continuation.resume(Unit)
    }
}
