/*
 * Helpers around the context's ParentJob element: cancel it, or throw its cancellationException
 * once it is no longer active.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * 取消当前 coroutine context 中的 Job
 */
internal fun CoroutineContext.cancelContextJob(cause: CancellationException? = null) {
    get(ParentJob)?.cancel(cause)
}

/**
 * 检填当前 coroutine scope 是否已取消，如果已经取消则抛出异常终止协程执行
 */
internal fun ParentJob.ensureJobActive() {
    if (!isActive) throw cancellationException
}

/**
 * Cancels nothing; it only throws if the job is inactive.
 */
internal fun CoroutineContext.cancelContextJobSilently() {
    get(ParentJob)?.ensureJobActive()
}
