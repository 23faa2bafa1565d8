/*
 * Growable Int buffer that counts the whole initial array as already filled. getArray returns a
 * copy trimmed to the filled length.
 */
package app.core

@PublishedApi
internal class IntArrayBuilder(initialData: IntArray) : GrowableBuffer<IntArray>() {
    var data: IntArray
    private var size: Int

    init {
        data = initialData
        size = initialData.size
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Grows to at least double the current length, so a 10-slot array that needs 11
            // becomes 20.
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }

    fun add(c: Int) {
        ensureCapacity()
        data[size++] = c
    }

    override fun size(): Int = size

    override fun getArray(): IntArray = data.copyOf(size())
}
