package app.core

import app.core.iz1

/**
 * A source that provides time measurements.
 */
public object NanoTimeClock : iz1() {
    /**
     * System.nanoTime is monotonic; only differences between two readings are meaningful.
     */
    override fun a(): Long {
        return System.nanoTime()
    }
}
