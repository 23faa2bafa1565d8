/*
 * Builds a java.util.concurrent CancellationException that carries a cause, since that class's
 * constructors accept only a message.
 */
package app.core

import java.util.concurrent.CancellationException

public fun CancellationException(message: String?, cause: Throwable?): CancellationException {
    val cancellationException: CancellationException = CancellationException(message)
    cancellationException.initCause(cause)
    return cancellationException
}
