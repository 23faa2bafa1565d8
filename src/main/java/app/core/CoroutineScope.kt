/*
 * Exposes the coroutine context that an implementing scope runs under.
 */
package app.core

import kotlin.coroutines.CoroutineContext

interface CoroutineScope {
    val coroutineContext: CoroutineContext
}
