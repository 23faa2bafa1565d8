package app.core

internal class ModeDelegate(private val real: Transformer) :
    Transformer {

    override var mode: Int = 2

    override fun flush() {
        // Modes 0 and 1 suppress flushing, while the default mode 2 forwards it.
        if (mode == 1 || mode == 0) return
        real.flush()
    }
}
