package app.core

import java.util.Locale

/** Formats a play time in milliseconds as m:ss, or h:mm:ss from an hour on. */
object TimeFormatter {
    @JvmStatic
    fun format(timeMs: Int): String {
        val totalSeconds = (timeMs.coerceAtLeast(0)) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
