package app.core

/**
 * Tracks the element indices of a descriptor that were already visited and finds the next
 * index accepted by [readIfAbsent]. Visited indices are stored as set bits.
 */
@PublishedApi
internal class ElementBitSet(private val descriptor: SerialDescriptor, private val readIfAbsent: (SerialDescriptor, Int) -> Boolean) {

    companion object {
        val EMPTY_ARRAY = LongArray(0)
    }

    /**
     * Storage for the first 64 indices.
     */
    var bitMask: Long = 0

    /**
     * Storage for the indices from 64 on, used when there are more than 64 elements.
     */
    private val bitArray: LongArray


    init {
        val elementsCount = descriptor.elementsCount
        if (elementsCount <= 64) {
            // Indices at or above elementsCount are marked as set
            bitMask = if (elementsCount == 64) 0L else -1L shl elementsCount
            bitArray = EMPTY_ARRAY
        } else {
            bitArray = allocateBits(elementsCount)
        }
    }

    fun set(index: Int) {
        if (index < 64) {
            bitMask = bitMask or (1L shl index)
        } else {
            markInArray(index)
        }
    }

    /**
     * Returns the next index from [bitArray] accepted by [readIfAbsent], or -1 if none is left.
     */
    private fun nextUnsetInArray(): Int {
        for (i in bitArray.indices) {
            val base = (i + 1) * 64
            var bits = bitArray[i]
            while (bits != -1L) {
                // Trailing zeros of the inverse give the lowest clear bit.
                val index = (bits.inv().countTrailingZeroBits())
                // The bit is marked before readIfAbsent runs, so a rejected index is never offered
                // again.
                bits = bits or (1L shl index)
                if (readIfAbsent(descriptor, base + index)) {
                    bitArray[i] = bits
                    return base + index
                }
            }
            bitArray[i] = bits
        }
        return -1
    }

    fun nextUnset(): Int {
        val elementsCount = descriptor.elementsCount
        // Fastest path: read first set up to 64 elements
        while (bitMask != -1L) {
            // Next unset index
            val index = bitMask.inv().countTrailingZeroBits()
            // Mark as set
            bitMask = bitMask or (1L shl index)
            if (readIfAbsent(descriptor, index)) return index
        }

        // With 64 or fewer elements the mask is the only storage, so an all-set mask means nothing
        // is left.
        return if (elementsCount > 64) nextUnsetInArray() else -1
    }

    /**
     * Allocates the longs for the indices from 64 on; in the last long the bits past
     * [elementsCount] start as set.
     */
    private fun allocateBits(elementsCount: Int): LongArray =
        LongArray((elementsCount - 1) ushr 6).also {
            if ((elementsCount and 0x3f) != 0) {
                // Reverse mask for last indices
                it[it.lastIndex] = -1L shl elementsCount
            }
        }

    private fun markInArray(index: Int) {
        // Long 0 holds indices 64..127, so index 70 goes to long 0, bit 6.
        bitArray[(index ushr 6) - 1] = bitArray[(index ushr 6) - 1] or (1L shl (index and 0x3f))
    }
}
