/*
 * Count source that always reports zero and ignores reset.
 */
package app.core

internal object NoopCallback : CountSource {

    private const val ZERO: Int = 0

    override fun count(): Int = ZERO

    override fun reset() {}
}
