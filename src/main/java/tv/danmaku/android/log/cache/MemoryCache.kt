/*
 * Keeps a size-capped in-memory history of log output. Bytes written to output are copied into a
 * ChunkBuffer, whose callback raw-deflates each chunk on one background thread and queues the
 * compressed bytes. snapshot joins the queued chunks and clear drops them.
 */
package tv.danmaku.android.log.cache

import app.core.ChunkBuffer
import app.core.NamedThreadFactory
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.zip.Deflater

class MemoryCache(private val cacheSize: Int, private val maxLogSize: Long) {
    private val chunks = LinkedBlockingDeque<ByteArray>()
    private val deflateOut = ByteArray(cacheSize)

    val output: OutputStream = object : OutputStream() {
        override fun write(b: Int) {}
        override fun write(b: ByteArray) =
            write(b, 0, b.size)

        override fun write(b: ByteArray?, off: Int, len: Int) {
            appendChunk(b?.copyOfRange(off, off + len))
        }
    }

    @Volatile
    private var bufferedBytes: Int = 0
    /**
     * nowrap=true means raw deflate with no zlib header; the deflater is never reset, so each
     * chunk continues one stream.
     */
    private val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
    /**
     * The shared deflater and deflateOut are touched only by tasks on this single thread.
     */
    private val executor = Executors.newScheduledThreadPool(
        1, NamedThreadFactory("memory")
    )

    // Compresses each chunk and keeps the newest chunks within maxLogSize.
    private val buffer = ChunkBuffer(cacheSize) { b: ByteArray, off: Int, len: Int ->
        executor.submit {
            try {
                deflater.setInput(b, off, len)
                val cached = ByteArrayOutputStream()
                do {
                    // SYNC_FLUSH emits all output for this chunk now instead of holding it for
                    // later input; each call's output is appended to the chunk's, and a call that
                    // fills deflateOut may have more to give.
                    val written = deflater.deflate(deflateOut, 0, deflateOut.size, Deflater.SYNC_FLUSH)
                    cached.write(deflateOut, 0, written)
                } while (!deflater.needsInput() || written == deflateOut.size)
                // Oldest chunks go before the new one is added, so the total can exceed maxLogSize
                // by that chunk: with limit 100 and chunks 50 and 70, the 50 is dropped.
                while (bufferedBytes > maxLogSize)
                    chunks.poll()?.let { bufferedBytes -= it.size }
                chunks.offer(cached.toByteArray())
                bufferedBytes += cached.size()
            } catch (e: Exception) {
            }
        }
    }

    fun snapshot(): ByteArray {
        // The deque is copied first so concurrent changes can't alter the array while it is sized
        // and filled, oldest chunk first.
        val held = chunks.toTypedArray()
        val snap = ByteArray(held.sumOf { it.size })
        held.iterator().let {
            var offset = 0
            while (it.hasNext()) {
                val next = it.next()
                System.arraycopy(next, 0, snap, offset, next.size)
                offset += next.size
            }
        }
        return snap
    }

    fun appendChunk(chunk: ByteArray?) {
        if (chunk != null) {
            buffer.append(chunk)
        }
    }

    fun clear() {
        chunks.clear()
        bufferedBytes = 0
    }
}
