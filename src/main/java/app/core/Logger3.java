/*
 * Logging contract with one method per level taking a tag and message, plus a Throwable for
 * warnings and errors with a cause. isLoggable takes an int level, and Infer's NullsafeStrict
 * applies strict null checking.
 */
package app.core;

import com.facebook.infer.annotation.NullsafeStrict;

@NullsafeStrict
public interface Logger3 {
  void logVerbose(String tag, String message);

  void logInfo(String tag, String message);

  void logWarning(String tag, String message, Throwable t);

  void logDebug(String tag, String message);

  void logError(String tag, String message);

  void logErrorWithCause(String tag, String message, final Throwable t);

  boolean isLoggable(int level);
}
