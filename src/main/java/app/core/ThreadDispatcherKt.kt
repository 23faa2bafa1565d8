/*
 * Returns a dispatcher for whichever thread makes the call.
 */
package app.core

fun mainThread(): EventLoopDispatcher {
    return ThreadDispatcher(Thread.currentThread())
}
