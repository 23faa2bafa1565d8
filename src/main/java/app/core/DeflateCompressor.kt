/*
 * Compresses jobs as raw Deflate, with no zlib header, on a fixed thread pool, and reuses one
 * Deflater per worker thread. submit queues a job. The worker fills the job's output buffer and
 * output size, then calls the completion callback on that same worker thread. After the callback
 * the Deflater is reset for that thread's next job.
 */
package app.core

import java.util.concurrent.Executors
import java.util.zip.Deflater

class DeflateCompressor(core: Int, private val onCompressComplete: (CompressJob) -> Unit) {
    /**
     * Has core threads, and the completion callback runs on these threads.
     */
    private val executor = Executors.newFixedThreadPool(core, NamedThreadFactory("compressor"))
    private val deflaterPool = DeflaterThreadLocal()

    fun submit(job: CompressJob) {
        executor.execute { compressJob(job, this) }
    }

    /**
     * Gives each thread its own Deflater, so workers never share compressor state.
     */
    class DeflaterThreadLocal : ThreadLocal<Deflater>() {
        override fun initialValue(): Deflater {
            return Deflater(Deflater.DEFAULT_COMPRESSION, true)
        }
    }

    companion object {
        private fun compressJob(job: CompressJob, s: DeflateCompressor) {
            // Empty input completes at once, with no output or output size set.
            if (job.inputSize() == 0) {
                return s.onCompressComplete(job)
            }

            val deflater = s.deflaterPool.get()
            val dict = job.dictionary()
            if (dict != null) {
                deflater.setDictionary(dict)
            }

            deflater.setInput(job.input(), 0, job.inputSize())

            var offset = 0
            val size = job.inputSize()
            // The output buffer starts at the input size and doubles each time it fills. For
            // example, 1000 input bytes start with a 1000-byte buffer that grows to 2000 if
            // needed.
            var output = ByteArray(size)

            // The loop keeps going while the deflater still wants to produce output or the last
            // call filled the buffer, since SYNC_FLUSH output may not have fit.
            do {
                if (offset == output.size) {
                    output = output.copyOf(output.size * 2)
                }
                offset += deflater.deflate(output, offset, output.size - offset, Deflater.SYNC_FLUSH)
            } while (!deflater.needsInput() || offset == output.size)

            // The array can be larger than the data written, so the output size marks how many
            // bytes are valid.
            job.setOutput(output)
            job.setOutputSize(offset)
            s.onCompressComplete(job)

            // Reset happens after the callback, so the next job on this thread starts with fresh
            // input.
            deflater.reset()
        }
    }
}
