/*
 * Extends Job with a cancellationCause; its ERROR-level deprecation makes any use fail to compile.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

@Deprecated(
    level = DeprecationLevel.ERROR,
    message = "This is internal API and may be removed in the future releases")
public interface TaskJob : Job {
    val cancellationCause: CancellationException
}
