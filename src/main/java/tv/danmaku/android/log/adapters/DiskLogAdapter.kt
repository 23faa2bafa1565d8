package tv.danmaku.android.log.adapters

import app.core.LogContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

fun formatDate(
    time: Long,
    fmt: SimpleDateFormat = LogContext.resourceHolder().get().getFormat()
) = fmt.format(time)

/**
 * Keeps the text before the first space; a string without a space makes substring throw.
 */
fun toDay(s: String) = s.substring(0, s.indexOf(' '))

// Accepts files whose names start with one of the last `days` days, today included.
fun validDates(days: Int): (File) -> Boolean {
    val fmt = LogContext.resourceHolder().get().getFormat()
    val cal = Calendar.getInstance()
    return (0 until days).map {
        // Formats before stepping back a day, so today comes first.
        toDay(formatDate(cal.timeInMillis, fmt)).also {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
    }.let { list -> { list.any(it.name::startsWith) } }
}
