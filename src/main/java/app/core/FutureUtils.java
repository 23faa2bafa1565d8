package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Utils for dealing with Future.
 */
public final class FutureUtils extends FuturesSupport {

    /**
     * Gets the value of the given future if it is done, and fails if it is not.
     */
    public static <V> V getDoneValue(Future<V> future) throws ExecutionException {
        // Rejects an unfinished future before its result is read. The failure message includes the
        // future's string form.
        Checks.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return FutureResults.getResult(future);
    }
}
