/*
 * Accumulates floats in an array that grows as needed and copies out only the filled part.
 */
package app.core

/**
 * Growable buffer that collects floats into a [FloatArray].
 */
@PublishedApi
internal class FloatArrayBuilder(bufferWithData: FloatArray) : GrowableBuffer<FloatArray>() {
    private var buffer: FloatArray = bufferWithData

    override var size: Int
        private set

    init {
        // The initial array counts as existing data, so appends start after its last element.
        size = bufferWithData.size
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Growth at least doubles: a 10-slot buffer that needs 11 slots grows to 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun append(c: Float) {
        ensureCapacity()
        buffer[size++] = c
    }

    /**
     * Returns a copy, so later appends do not change an array that has already been built.
     */
    override fun build(): FloatArray = buffer.copyOf(size)
}
