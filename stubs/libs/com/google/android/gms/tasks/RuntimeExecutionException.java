// Stand-in for RuntimeExecutionException of Google Play services (com.google.android.gms:
// play-services-tasks), a service that can't be had here: a task's failure of an unexpected type.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
