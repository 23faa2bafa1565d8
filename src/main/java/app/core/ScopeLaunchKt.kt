/*
 * Function wrappers around coroutine launch and withContext.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Starts a job in the scope and does not wait for it.
 */
fun launch(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job {
    return scope.launch(context, start, block);
}

/**
 * Suspends until the block finishes in the context, then returns its value.
 */
suspend fun <T> withScope(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
    return withContext(context, block);
}
