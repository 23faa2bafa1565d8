/*
 * Tracks a stack of up to 20 nested systrace sections in parallel static arrays, so that
 * endSection can check it closes the most recently begun section and can report its duration. When
 * tracing is off, beginSection does nothing. Once the stack is full, further begins are only
 * counted in droppedSections, and the next ends consume that count before they touch the stack.
 */
package app.core;

import androidx.annotation.RestrictTo;
import androidx.core.os.TraceCompat;

/**
 * Internal class holding the debug logging switch and outputting systracing information.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieTrace {
    /**
     * The capacity of 20 matches the depth limit checked in beginSection. The stack is static and
     * unsynchronized, so it assumes begin and end calls are balanced on one thread.
     */
    public static String[] sectionNames = new String[20];
    public static long[] sectionStartNanos = new long[20];
    public static int sectionDepth = 0;
    /**
     * Enables systrace logging.
     */
    public static boolean tracingEnabled = false;
    /**
     * Enables debug logging.
     */
    public static boolean debugLogging = false;
    public static int droppedSections;

    public static void beginSection(String sectionName) {
        if (!tracingEnabled) {
            return;
        }
        // Sections nested deeper than 20 are only counted, not traced
        if (sectionDepth == 20) {
            droppedSections++;
            return;
        }
        sectionNames[sectionDepth] = sectionName;
        sectionStartNanos[sectionDepth] = System.nanoTime();
        TraceCompat.beginSection(sectionName);
        sectionDepth++;
    }

    /**
     * @return The duration of the section in milliseconds.
     */
    public static float endSection(String sectionName) {
        // Checked before tracingEnabled, so an overflow count is unwound even if tracing was
        // switched off in between. The first ends after an overflow stand in for the dropped
        // sections and return 0.
        if (droppedSections > 0) {
            droppedSections--;
            return 0;
        }
        if (!tracingEnabled) {
            return 0;
        }
        sectionDepth--;
        // The depth reaches -1 only when ends outnumber traced begins.
        if (sectionDepth == -1) {
            throw new IllegalStateException("Can't end trace section. There are none.");
        }
        if (!sectionName.equals(sectionNames[sectionDepth])) {
            throw new IllegalStateException(
                    "Unbalanced trace call " + sectionName + ". Expected " + sectionNames[sectionDepth] + ".");
        }
        TraceCompat.endSection();
        // Elapsed nanoseconds divided by 1,000,000 gives milliseconds; for example, 2,500,000 ns
        // returns 2.5.
        return (System.nanoTime() - sectionStartNanos[sectionDepth]) / 1000000f;
    }
}
