package app.core

/** A counter that can be read and set back to zero. */
interface CountSource {
    fun count(): Int

    fun reset()
}
