/*
 * Writes Lottie debug messages to the Android log only while LottieTrace.debugLogging is on. It
 * writes each distinct warning text at most once per process and remembers it in a static set
 * shared by all instances.
 */
package app.core;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Default LottieLogger that logs debug logs when {@link LottieTrace#debugLogging} is enabled and
 * warning logs once per message.
 */
public class LottieLogger implements Logger {

    /**
     * Keyed by message text alone, so a repeat of the same text is suppressed even when it comes
     * with a different exception.
     */
    public static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void warning(String message) {
        warning(message, null);
    }

    @Override
    public void debug(String message, Throwable exception) {
        // The same flag also gates logDebug, which debug(message) routes through, so all debug
        // paths switch on and off together.
        if (LottieTrace.debugLogging) {
            Log.d("LOTTIE", message, exception);
        }
    }

    @Override
    public void warning(String message, Throwable exception) {
        if (warnedMessages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, exception);
        warnedMessages.add(message);
    }

    public void logDebug(String message, Throwable exception) {
        if (LottieTrace.debugLogging) {
            Log.d("LOTTIE", message, exception);
        }
    }

    @Override
    public void debug(String message) {
        logDebug(message, null);
    }
}
