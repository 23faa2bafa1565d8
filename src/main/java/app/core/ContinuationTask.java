/*
 * Listens for a task's completion and for the outcome of a follow-up task. When the first task
 * completes, a ContinuationRunnable built from this listener and that task is run on the given
 * executor. The follow-up's success, failure or cancellation is then copied into completionSource
 * as its result, exception or cancellation.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class ContinuationTask<TResult, TContinuationResult>
        implements SuccessListener<TContinuationResult>, FailureListener, CanceledListener, TaskListener {

  public final Executor executor;
  public final Continuation<TResult, Task<TContinuationResult>> continuation;
  public final ResultTask<TContinuationResult> completionSource;

    public ContinuationTask(@NonNull Executor executor,
                     @NonNull Continuation<TResult, Task<TContinuationResult>> continuation,
                     @NonNull ResultTask<TContinuationResult> completionSource) {
    this.executor = executor;
    this.continuation = continuation;
    this.completionSource = completionSource;
  }

  /**
   * These static accessors return the continuation and completion source of the given instance,
   * with no null check on the instance.
   */
  public static Continuation getContinuation(ContinuationTask task) {
    return task.continuation;
  }

  public static ResultTask getCompletionSource(ContinuationTask task) {
    return task.completionSource;
  }

  @Override
    public final void onComplete(@NonNull Task task) {
    executor.execute(new ContinuationRunnable(this, task));
  }

  @Override
  public final void onSuccess(TContinuationResult result) {
    completionSource.setResult(result);
  }

  @Override
  public final void onCanceled() {
    completionSource.setCanceled();
  }

  @Override
    public final void onFailure(@NonNull Exception exception) {
    completionSource.setException(exception);
  }
}
