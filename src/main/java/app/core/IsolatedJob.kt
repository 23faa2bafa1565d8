/*
 * Root job node that returns false from childCancelled for every cancellation cause.
 */
package app.core

class IsolatedJob(parent: Job?) : RootJobNode(parent) {

    override fun childCancelled(cause: Throwable): Boolean = false
}
