package app.core

@PublishedApi
internal abstract class GrowableBuffer<Array> {
    /**
     * ensureCapacity defaults to size + 1, leaving room for one more.
     */
    abstract val size: Int
    /**
     * Returns the underlying storage.
     */
    abstract fun array(): Array
    /**
     * Ensures that the capacity of the storage is at least [requiredCapacity].
     */
    abstract fun ensureCapacity(requiredCapacity: Int = size + 1)
}
