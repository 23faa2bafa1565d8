/*
 * Receives events from MediaResolveTask runs, both for each task and for the whole batch. Every
 * method has an empty default body, so an implementer overrides only the events it needs.
 */
package app.core

interface TaskListener {
    fun onTaskStarted(task: MediaResolveTask<*, *>) {}
    fun onTaskSucceeded(task: MediaResolveTask<*, *>) {}
    fun onTaskCanceled(task: MediaResolveTask<*, *>) {}
    fun onTaskFailed(task: MediaResolveTask<*, *>) {}

    fun onAllTasksFinished() {}
    fun onTasksFinished(
        succeedTasks: List<MediaResolveTask<*, *>>,
        canceledTasks: List<MediaResolveTask<*, *>>,
        errorTasks: List<MediaResolveTask<*, *>>,
    ) {}

    fun onTaskUpdated(task: MediaResolveTask<*, *>) {}
}
