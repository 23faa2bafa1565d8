/*
 * Writes log jobs to per-day files on one background thread, strictly in sequence order, even when
 * producers add them out of order. add queues a job and wakes the writer, and take blocks until
 * the job with the next expected sequence is at the head. A job carrying a day opens that day's
 * file. Oversized files are renamed to the previous-file path at a sequence chosen by the buffer.
 * After a write failure, jobs before the sequence returned by flush are recycled without being
 * written.
 */
package app.core

import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.PriorityQueue
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class DayExpiredLogCache(
    val jobManager: LogBuffer,
    val maxLogSize: Long,
    logDir: File
) {
    val lock = ReentrantLock()
    val notEmpty = lock.newCondition()
    val queue = PriorityQueue<LogJob>()
    val executor = Executors.newSingleThreadExecutor(NamedThreadFactory("write"))
    /**
     * Jobs whose sequence is below this are recycled unwritten; -1 lets every job through.
     */
    var expireThreshold: Long = -1
    /**
     * Sequence of the next job the writer expects; it advances by one per job taken.
     */
    var sequence: Long = 0
    var currentFile: LogFileWriter? = null
    /**
     * Sequence at which the current file is closed and renamed; -1 when none is pending.
     */
    var cleanupMark: Long = -1

    fun add(job: LogJob) {
        lock.withLock {
            queue.offer(job)
            // Only a job at or before the expected sequence can satisfy take, so later jobs don't
            // wake the writer.
            if (job.sequence() <= sequence) {
                notEmpty.signal()
            }
        }
    }

    fun take(): LogJob {
        lock.withLock {
            while (true) {
                val peek = queue.peek()
                if (peek != null && peek.sequence() == sequence) {
                    return queue.poll()
                }
                notEmpty.await()
            }
        }
    }

    private fun writeLoop(logDir: File) {
        while (true) {
            val job = take()
            val day = job.day()
            if (day != null) {
                currentFile?.closeAndRotate(false)
                currentFile = LogFileWriter(LogFiles.logFile(logDir, day), LogFiles.previousLogFile(logDir, day), maxLogSize)
                expireThreshold = -1
                cleanupMark = -1
            } else if (cleanupMark == job.sequence()) {
                currentFile?.closeAndRotate(true)
                expireThreshold = -1
            }
            // If flush returned 57, any job numbered up to 56 taken afterwards is recycled without
            // being written.
            if (job.sequence() >= expireThreshold && job.size() > 0) {
                try {
                    currentFile?.write(job)
                } catch (e: Exception) {
                    expireThreshold = jobManager.flush()
                    Log.w("DayExpiredCache", "fos error", e)
                    currentFile?.closeAndRotate(true)
                } finally {
                    job.buffer().recycle()
                }
            } else {
                job.buffer().recycle()
            }
            sequence++
        }
    }

    inner class LogFileWriter(
        val logFile: File,
        val preLogFile: File,
        val maxLogSize: Long
    ) {

        private var stream: FileOutputStream? = null

        fun closeAndRotate(rename: Boolean) {
            if (stream != null) {
                closeQuietly(stream)
                stream = null
                if (rename) {
                    logFile.renameTo(preLogFile)
                }
            }
        }

        @Throws(IOException::class)
        fun write(job: LogJob) {
            val size = job.size()
            // The job is still written after this check, so a file can pass maxLogSize: with a
            // limit of 1000, a 950-byte file plus a 60-byte job gives 1010, which sets
            // cleanupMark.
            if (logFile.length() + size >= maxLogSize) {
                cleanupMark = jobManager.discardPending()
            }
            getStream().write(job.bytes(), 0, size)
        }

        @Throws(FileNotFoundException::class)
        fun getStream(): FileOutputStream {
            var fos = stream
            if (fos == null) {
                // Opened lazily in append mode, so after a rename the next write starts a fresh
                // file at logFile.
                fos = FileOutputStream(logFile, true)
                stream = fos
            }
            return fos
        }
    }

    /**
     * Placed after the field initializers so every field is set before the writer thread starts.
     */
    init {
        executor.execute { writeLoop(logDir) }
    }
}
