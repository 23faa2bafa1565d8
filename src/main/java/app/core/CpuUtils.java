package app.core;

public final class CpuUtils {
    /**
     * Count the number of CPU cores.
     */
    public static int getProcessorCount() {
        // This may change while the app runs, so each call reads it again.
        return Runtime.getRuntime().availableProcessors();
    }
}
