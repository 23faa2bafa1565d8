/*
 * Abstract Closeable buffer over a region given by offset and size. Subclasses supply slicing and
 * report whether the region is shared or read-only. toString prints the state inherited from
 * AbstractBuffer.
 */
package app.core

import com.bilibili.lib.blkv.internal.NativeBridge
import java.io.Closeable
import java.io.IOException

abstract class MapByteBuffer(offset: Int, size: Int) : AbstractBuffer(offset, size), Closeable {

    companion object {

        /**
         * Queried from the native bridge once, when the companion object is first used.
         */
        val CURR_PAGE_SIZE = NativeBridge.pageSize()

        /** Largest size a store file may grow to: 64 MiB. */
        const val DEFAULT_MAX_SIZE: Int = 64 * 1024 * 1024
    }

    /**
     * Returns a new buffer of size bytes; may throw IOException.
     */
    @Throws(IOException::class)
    abstract fun slice(size: Int): MapByteBuffer

    abstract fun isShared(): Boolean

    abstract fun isReadOnly(): Boolean

    override fun toString(): String {
        // The inherited capacity is printed under the label "size".
        return ("MapByteBuffer(offset="
                + offset
                + ", size="
                + capacity
                + ", readOnly="
                + isReadOnly()
                + ", shared="
                + isShared()
                + ", mark="
                + mark
                + ", position="
                + currentPosition()
                + ", limit="
                + currentLimit()
                + ")")
    }
}
