// Stand-in for Task of Google Play services (com.google.android.gms:play-services-tasks), a service
// that can't be had here: the outcome of a finished call (the stand-ins answer at once).
package com.google.android.gms.tasks;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The result; the failure is thrown when it is of [exceptionType], else wrapped. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new RuntimeExecutionException(exception);
    }
}
