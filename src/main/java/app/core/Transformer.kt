/*
 * mode reads 2 and ignores writes unless overridden. wrap returns the given transformer inside a
 * ModeDelegate.
 */
package app.core

interface Transformer {
    var mode: Int
        get() = 2
        set(mode) {}

    fun flush()

    companion object Factory {
        fun wrap(real: Transformer): Transformer {
            return ModeDelegate(real)
        }
    }
}
