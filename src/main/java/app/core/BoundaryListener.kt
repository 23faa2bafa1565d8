/*
 * Receives start and end boundary events, each marked inclusive or not, and answers whether a
 * boundary is contained.
 */
package app.core

interface BoundaryListener {
    object NoOp : BoundaryListener {
        override fun onStart(inclusive: Boolean) {}
        override fun onEnd(inclusive: Boolean) {}
        override fun contains(inclusive: Boolean): Boolean = false
    }

    fun onStart(inclusive: Boolean)
    fun onEnd(inclusive: Boolean)
    fun contains(inclusive: Boolean): Boolean

    companion object {
        /**
         * Shares the single NoOp instance, which ignores both events and answers false to
         * contains.
         */
        val NONE: BoundaryListener = NoOp
    }
}
