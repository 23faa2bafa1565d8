/*
 * Stores per-install values as strings or longs under fixed keys in one private SharedPreferences
 * file, behind a single shared instance. Every accessor fetches the file anew through
 * BiliContext.application(), so the object caches nothing itself. Writes use apply(), which
 * updates memory at once and writes to disk in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.priletix.framework.base.BiliContext;

/**
 * What the app keeps about this install between runs (first launch, device uuid, session, account
 * tokens, build), in the SharedPreferences file "environment_store"; free-form values that
 * putPreference writes are read back with getExtra.
 */
public class LastRunTracker {
    public static final LastRunTracker instance = new LastRunTracker();

    private static final String FILE = "environment_store";

    public static LastRunTracker getInstance() {
        return instance;
    }

    /**
     * Android serves getSharedPreferences for the same name from a per-process cache, so calling
     * this on every access stays cheap.
     */
    private SharedPreferences prefs() {
        return BiliContext.application().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written reads as the empty string rather than null, so callers cannot
     * tell an unset value from one set to empty.
     */
    private String get(String key) {
        return prefs().getString(key, "");
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Reads as 0 until setFirstLaunchTime is called.
     */
    public long getFirstLaunchTime() {
        return prefs().getLong("first_launch_time", 0);
    }

    /**
     * A later call overwrites the stored time; nothing here keeps the first value.
     */
    public void setFirstLaunchTime(long time) {
        prefs().edit().putLong("first_launch_time", time).apply();
    }

    public String getDeviceUuid() {
        return get("device_uuid");
    }

    public void setDeviceUuid(String uuid) {
        put("device_uuid", uuid);
    }

    public void setChannelId(String channelId) {
        put("channel_id", channelId);
    }

    public String getChannelId() {
        return get("channel_id");
    }

    /** When the current playback report run started (ms); -1 while none is stored. */
    public long getLastRunTime() {
        return prefs().getLong("last_run_time", -1L);
    }

    public void setLastRunTime(long time) {
        prefs().edit().putLong("last_run_time", time).apply();
    }

    public String getSessionId() {
        return get("session_id");
    }

    public void setSessionId(String sessionId) {
        put("session_id", sessionId);
    }

    public String getAccessToken() {
        return get("access_token");
    }

    public String getRefreshToken() {
        return get("refresh_token");
    }

    public void setRefreshToken(String refreshToken) {
        put("refresh_token", refreshToken);
    }

    public String getUserId() {
        return get("user_id");
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public String getAppKey() {
        return get("app_key");
    }

    public String getBuildId() {
        return get("build_id");
    }

    public void setBuildId(String buildId) {
        put("build_id", buildId);
    }

    /**
     * The "extra." prefix keeps free-form keys apart from the fixed ones:
     * putPreference("build_id", v) writes "extra.build_id" and leaves getBuildId unchanged.
     */
    public String getExtra(String key) {
        return get("extra." + key);
    }

    public void putPreference(String key, String value) {
        put("extra." + key, value);
    }
}
