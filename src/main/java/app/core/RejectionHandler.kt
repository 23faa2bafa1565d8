package app.core

import java.util.concurrent.RejectedExecutionHandler

/**
 * What the router's common pool does with a task it cannot take (only after shutdown, since its
 * queue is unbounded): run it on the submitting thread.
 */
object RejectionHandler {
    @JvmField
    val DEFAULT: RejectedExecutionHandler = RejectedExecutionHandler { r, _ -> r.run() }
}
