/*
 * Makes one object serve as a job, as the continuation that receives its own result, and as the
 * holder of its context. When initParentJob is set, the constructor attaches the coroutine to the
 * parent's job. resumeWith completes the coroutine once with the result. Unless children are still
 * pending, the state then goes to resumeState. onCompletionInternal sends a failed final state to
 * onCancelled and any other state to onSuccess.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi

public abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : JobImpl(active), Continuation<T>, CoroutineContextHolder {
    init {
        // Init blocks run before the property initializers declared after them, so this reads the
        // parent job from parentContext, because context is not assigned yet.
        if (initParentJob) initParentJob(parentContext[CoroutineJob])
    }

    public final override val context: CoroutineContext = parentContext + this

    protected open fun onSuccess(value: T) {}

    public final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally)
            onCancelled(state.cause, state.isHandled)
        else
            onSuccess(state as T)
    }

    /**
     * Starts this coroutine with the given code [block] and [start] strategy.
     */
    @OptIn(InternalCoroutinesApi::class)
    public fun <R> start(start: CoroutineStart, receiver: R, block: suspend R.() -> T) {
        // Calls CoroutineStart's invoke operator with this object as the completion, so the
        // block's result comes back through resumeWith.
        start(block, receiver, this)
    }

    final override fun handleJobException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    public final override fun resumeWith(result: Result<T>) {
        val state = makeCompletingOnce(result.toState())
        // While children are still pending, nothing is resumed here.
        if (state === COMPLETING_WAITING_CHILDREN) return
        resumeState(state)
    }

    open fun resumeState(state: Any?) = dispatchResume(state)

    override val isActive: Boolean
        get() = super.isActive

    override val coroutineContext: CoroutineContext
        get() = context

    override fun nameString(): String {
        // With no coroutine name, the name is the plain job name; the name load gives "load":
        // followed by that job name.
        val coroutineName = context.coroutineName ?: return super.nameString()
        return "\"$coroutineName\":${super.nameString()}"
    }

    protected open fun onCancelled(cause: Throwable, handled: Boolean) {}

    override fun cancellationName(): String = "${getClassSimpleName()} was cancelled"
}
