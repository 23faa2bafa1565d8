/*
 * Task that logs one event through the session's service. Execute checks that the service is
 * non-null, then passes the event name, origin, params, the realtime and isInternal flags and a
 * timestamp to logEvent.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

public final class LogEventAction extends CompletableTask {
  public final DataCollectionOwner session;
  /**
   * Nullable; when null, execute uses the inherited createdAtMillis instead.
   */
  public final Long timestampMillis;
  public final String eventName;
  public final String origin;
  public final boolean isInternal;
  public final boolean realtime;
  public final Bundle params;

  public LogEventAction(DataCollectionOwner session, Long timestampMillis, String eventName,
                        String origin, Bundle params, boolean realtime, boolean isInternal_) {
    super(session, true);
    this.session = session;
    this.timestampMillis = timestampMillis;
    this.eventName = eventName;
    this.origin = origin;
    this.params = params;
    this.realtime = realtime;
    this.isInternal = isInternal_;
  }

  @Override
  public final void execute() throws RemoteException {
    // Example: with timestampMillis null and createdAtMillis 1000, the event is logged at 1000. A
    // non-null value is unboxed and used as it is.
    long timestamp = timestampMillis == null ? createdAtMillis : timestampMillis;
    FirebaseApps.checkNotNull(DataCollectionOwner.getService(session))
        .logEvent(eventName, origin, params, realtime, isInternal, timestamp);
  }
}
