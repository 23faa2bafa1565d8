/*
 * A single-method contract: release(), with no arguments and no result.
 */
package app.core

interface Releasable {
    fun release()
}
