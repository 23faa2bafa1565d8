package app.core

import kotlinx.coroutines.DisposableHandle

/**
 * Handle that refers to its [parent] job.
 *
 * @suppress **This is internal API and may be removed in the future releases.**
 */
@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
interface JobState : DisposableHandle {
    /**
     * Null when there is no parent job.
     */
    val parent: ParentJob?

    fun startVerification(cause: Throwable): Boolean
}
