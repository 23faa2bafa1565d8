package app.core

/**
 * The target of a key seek, in seconds: [start] sets it from the play position, each [step] moves
 * it 10 s (20 s once the key has stepped five times with [accelerate]) forward or back, never
 * below 0, and returns it; [reset] ends the seek.
 */
object SeekStepper {
    private var position = 0
    private var steps = 0

    @JvmStatic
    fun start(positionSeconds: Int) {
        position = positionSeconds.coerceAtLeast(0)
        steps = 0
    }

    @JvmStatic
    fun step(forward: Boolean, accelerate: Boolean): Int {
        steps++
        val size = if (accelerate && steps > 5) 20 else 10
        position = if (forward) position + size else (position - size).coerceAtLeast(0)
        return position
    }

    @JvmStatic
    fun reset() {
        steps = 0
    }
}
