/*
 * Runs a continuation for a finished task and wires the task that the continuation returns into a
 * completion source. TaskSource.getContinuation supplies the function, which is applied to
 * continuation.getResult(). Each kind of failure is routed to the source. On success, the source
 * listens to the returned task through the callback executor.
 */
package app.core;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;

public final class ContinuationTask2 implements Runnable {

    public final TaskSource completionSource;

    public final PendingTask continuation;


    public ContinuationTask2(TaskSource completionSource, PendingTask continuation) {
        this.completionSource = completionSource;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        PendingTask call;
        try {
            call = TaskSource.getContinuation(this.completionSource)
                    .apply(this.continuation.getResult());
        }catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException wraps the task's own failure. The cause is reported when
            // it is an Exception; otherwise the wrapper itself is reported.
            if (e.getCause() instanceof Exception) {
                completionSource.onFailure((Exception)e.getCause());
                return;
            }
            completionSource.onFailure(e);
            return;
        }catch (CancellationException e) {
            completionSource.onCanceled();
            return;
        }catch (Exception e) {
            completionSource.onFailure(e);
            return;
        }
        // A null task counts as a failure and is reported as a NullPointerException.
        if (call == null) {
            completionSource.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        call.addOnSuccessListener(TaskExecutorPool.callbackExecutor, completionSource);
        call.addOnFailureListener(TaskExecutorPool.callbackExecutor, completionSource);
        call.addOnCanceledListener(TaskExecutorPool.callbackExecutor, completionSource);
    }
}
