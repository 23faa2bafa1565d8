/*
 * Immutable log event value generated by AutoValue. Callers start from builder(), ofString or
 * ofBytes, fill fields through LogEventBuilder and then call build(). Tag, payload, code and
 * network info may stay null, while event time, uptime and timezone offset are primitive longs.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LogEvent {

  public static LogEventBuilder builder() {
    return new AutoValue_LogEvent.Builder();
  }

    /**
     * Despite taking a string, this sets only the tag. Event time, uptime and timezone offset
     * still have to be set before build(), because AutoValue treats primitive properties as
     * required.
     */
    @NonNull
    public static LogEventBuilder ofString(@NonNull String payload) {
        return builder().setTag(payload);
    }

    /**
     * Sets only the payload; the same three longs must still be set before build().
     */
    @NonNull
    public static LogEventBuilder ofBytes(@NonNull byte[] payload) {
        return builder().setPayload(payload);
    }

    @AutoValue.Builder
    public abstract static class LogEventBuilder {
      @NonNull
      public abstract LogEvent build();

        @NonNull
        public abstract LogEventBuilder setTag(@Nullable String value);

        @NonNull
        public abstract LogEventBuilder setPayload(@Nullable byte[] value);

        @NonNull
      public abstract LogEventBuilder setCode(@Nullable Integer value);

      @NonNull
      public abstract LogEventBuilder setEventTime(long value);

      @NonNull
      public abstract LogEventBuilder setUptime(long value);

        @NonNull
        public abstract LogEventBuilder setNetworkInfo(@Nullable NetworkConnectionInfo value);

    @NonNull
    public abstract LogEventBuilder setTimezoneOffset(long value);
  }

    @Nullable
    public abstract Integer getCode();

    public abstract long getEventTime();

    public abstract long getUptime();

    /* 网络状态数据 */
    @Nullable
    public abstract NetworkConnectionInfo getNetworkInfo();

    @Nullable
    public abstract String getTag();

    @Nullable
    public abstract byte[] getPayload();

    public abstract long getTimezoneOffset();
}
