/*
 * Buffers log bytes in pages taken from a page cache under cacheDir. Each committed page runs a
 * callback that appends its bytes to a LogBuffer and submits the result to a deflate compressor
 * built with writer::enqueue, the writer over logDir. The stream from openOutputStream fills one
 * pending page at a time and commits it when the page is full, on flush(), or from a task repeated
 * every flushMillis. The file methods pick day-prefixed log files in logDir and delete the rest,
 * always keeping cacheDir.
 */
package tv.danmaku.android.log.cache

import app.core.DayExpiredLogCache
import app.core.DeflateCompressor
import app.core.FileStore
import app.core.LogBuffer
import app.core.LogFiles
import app.core.NamedThreadFactory
import app.core.PageCache
import tv.danmaku.android.log.adapters.formatDate
import tv.danmaku.android.log.adapters.toDay
import tv.danmaku.android.log.adapters.validDates
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DayExpiredCache(
    private val logDir: File,
    private val cacheDir: File,
    maxLogSize: Long = 5L * 1024 * 1024,
    private val expiredDays: Int = 2,
    private val flushMillis: Long = 5_000,
    useLollipopAPI: Boolean = true,
    blockAmount: Int = 4,
    pageAmountInBlock: Int = 8,
    coreSize: Int = 3
) : FileStore {

    private val buffer: LogBuffer = LogBuffer()
    /**
     * One thread runs both the page-commit callbacks and the periodic flush, so they never
     * overlap.
     */
    private val executor = Executors.newScheduledThreadPool(
        1, NamedThreadFactory("submit")
    )
    private val writer = DayExpiredLogCache(buffer, maxLogSize, logDir)
    private val compressor = DeflateCompressor(coreSize, writer::enqueue)

    // Filled pages are copied into the log buffer and handed to the compressor.
    private val meta = PageCache.create(
        blockAmount, pageAmountInBlock, LogFiles.prepareDir(cacheDir),
        useLollipopAPI
    ) { page ->
        executor.execute {
            val buf = page.bytes()
            val enz = buffer.append(buf, page)
            compressor.submit(enz)
        }
    }

    private val stream: OutputStream = object : OutputStream() {

        // The page being filled; it is read or changed only under this stream's monitor, which
        // write, flush and the periodic task all share.
        private var pendingPage: PageCache.Page? = null

        init {
            // Periodically commits a partially filled page.
            executor.scheduleWithFixedDelay(
                ::flushPending, flushMillis, flushMillis, TimeUnit.MILLISECONDS
            )
        }

        private fun flushPending() {
            synchronized(this) {
                pendingPage?.also {
                    meta.commit(it)
                    pendingPage = null
                }
            }
        }

        private fun openPage() = pendingPage ?: meta.obtain().also {
            pendingPage = it
        }

        override fun flush() {
            // The latch is attached before the commit and awaited only after the monitor is
            // released, so writers and the periodic task are not blocked meanwhile; with no
            // pending page, flush returns at once.
            var lock: CountDownLatch? = null
            synchronized(this) {
                pendingPage?.let { page ->
                    lock = CountDownLatch(1).also(page::attachLatch)
                    meta.commit(page)
                    pendingPage = null
                }
            }
            lock?.await()
        }

        override fun write(b: Int): Unit = rejectByte(b)

        override fun write(b: ByteArray) = write(b, 0, b.size)

        @Synchronized
        override fun write(b: ByteArray, off: Int, len: Int) {
            var written = 0
            // One call may span pages: 10 bytes into a page with 4 free fill and commit it, and
            // the other 6 go to a freshly obtained page.
            while (written < len) {
                try {
                    val page = openPage()
                    written += page.write(b, off + written, len - written)
                    page.sync()

                    if (page.remaining() <= 0) {
                        meta.commit(page)
                        pendingPage = null
                    }
                } catch (e: InterruptedException) {
                    throw IOException(e)
                }
            }
        }

        private fun rejectByte(i: Int): Nothing {
            throw AssertionError()
        }
    }

    override fun logFilesOf(date: Long?): Array<File> {
        // With a date, names must start with that day's prefix; with null, with any of the last
        // expiredDays days, so 2 means today and yesterday.
        val filter = if (date != null) {
            val day = toDay(formatDate(date))
            val check = { file: File -> file.name.startsWith(day) }
            check
        } else {
            validDates(expiredDays)
        }
        // listFiles gives null when logDir can't be listed, which becomes an empty array.
        return logDir.listFiles those@{ file ->
            return@those LogFiles.isLogFile(file) && filter(file)
        } ?: emptyArray()
    }

    override fun openOutputStream() = stream

    override fun retainFiles(keep: List<File>) {
        // Recent log files, the cache directory and the given files survive; everything else in
        // logDir is deleted.
        LogFiles.deleteExcept(
            logDir, logFilesOf(null).plus(cacheDir).asList() + keep
        )
    }

    override fun clear() {
        LogFiles.deleteExcept(logDir, setOf(cacheDir))
    }

    companion object
}
