package app.core

import kotlinx.coroutines.Job

/**
 * Deprecated at ERROR level, so using it outside suppressed code fails to compile.
 */
@Deprecated(message = "This is internal API and may be removed in the future releases", level = DeprecationLevel.ERROR)
public interface ParentJobAware : Job {

    /**
     * Attach a new [parentJob] to this job.
     */
    public fun attachParentJob(parentJob: ParentJob)
}
