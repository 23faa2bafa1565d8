/*
 * Stamps each appended log with a sequence number and the log before it. The first entry of a new
 * calendar day is marked with its formatted date.
 */
package app.core

import java.text.SimpleDateFormat
import java.util.Locale

internal class LogBuffer {

    private var seq = 0L
    private var lastLog: ByteArray? = null

    private var lastUpdateTimeInMillis = 0L
    private var lastUpdateDate: String? = null
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @Synchronized
    internal fun flush(): Long {
        lastLog = null
        return seq
    }

    fun append(log: ByteArray, block: LogQueue.Block): LogEntry {
        var today: String? = null
        val currentTimeMillis = System.currentTimeMillis()
        // The date is reformatted only when the clock has moved forward, and today stays non-null
        // only on a day change.
        if (currentTimeMillis > lastUpdateTimeInMillis) {
            lastUpdateTimeInMillis = currentTimeMillis
            today = dateFormat.format(currentTimeMillis)
            if (today != lastUpdateDate) {
                lastUpdateDate = today
            } else {
                today = null
            }
        }
        return synchronized(this) {
            var last: ByteArray? = null
            // On a day change last stays null, so that entry carries no previous log.
            if (today == null) {
                last = lastLog
            }
            lastLog = log
            LogEntry(seq++, block, today, last, log, log.size)
        }
    }

    @Synchronized
    fun discardPending(): Long {
        lastLog = null
        return seq
    }
}
