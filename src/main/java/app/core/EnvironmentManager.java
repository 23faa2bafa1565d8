/*
 * A single process-wide access point for identity and session values. IDs, tokens, app key, build
 * ID, first-launch time and extras are read and written through a lazily fetched LastRunTracker,
 * while the first-start flag and legacy device ID are kept in the environment_prefs shared
 * preferences. The launch-time and UUID getters create a missing value and store it back, so later
 * calls see the same value. initialize runs checkFirstStart on the singleton.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priletix.framework.base.BiliContext;

import java.util.UUID;

public class EnvironmentManager {

    public LastRunTracker store;

    public static EnvironmentManager instance;

    /**
     * Creation is guarded by the class lock, so concurrent first calls build only one instance;
     * the read after the block is outside the lock.
     */
    public static EnvironmentManager getInstance() {
        synchronized (EnvironmentManager.class) {
            if (instance == null) {
                instance = new EnvironmentManager();
            }
        }
        return instance;
    }

    /**
     * A stored value of 0 means unset, so the current time in whole seconds is saved and returned;
     * for example, 1234567 ms becomes 1234.
     */
    public long getFirstLaunchTime() {
        long firstLaunchSeconds = getStore().getFirstLaunchTime();
        if (firstLaunchSeconds == 0) {//first call
            firstLaunchSeconds = System.currentTimeMillis() / 1000;
            setFirstLaunchTime(firstLaunchSeconds);
        }
        return firstLaunchSeconds;
    }

    @NonNull
    public String getDeviceUuid() {
        // Both null and empty stored values count as missing and trigger a new random UUID, which
        // is persisted before it is returned.
        String uuid = getStore().getDeviceUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            setDeviceUuid(uuid);
        }
        return uuid;
    }

    public final LastRunTracker getStore() {
        if (store == null)
            store = LastRunTracker.getInstance();
        return store;
    }

    /**
     * The flag values are 0 for unset, 1 for first start and 2 for not first start. When the flag
     * is 0, a nonzero stored launch time shows an earlier run, so 2 is saved; otherwise 1 is
     * saved. Only a main-process call moves 1 to 2, so the first-start state lasts until the next
     * main-process check.
     */
    public final void checkFirstStart() {
        int firstStart = SharedPrefs.getInt(BiliContext.application(), "environment_prefs", "persist.is.first.start", 0);
        if (firstStart == 0) {
            //first start
            long first = getStore().getFirstLaunchTime();
            saveFirstStartFlag(first != 0 ? 2 : 1);
        } else if (firstStart == 1 && BiliContext.isMainProcessFlag()) {
            markFirstStart();
        }
    }

    public void setChannelId(String channelId) {
        // Null and empty IDs are both stored as an empty string.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "";
        }
        getStore().setChannelId(channelId);
    }

    public static void initialize() {
        getInstance().checkFirstStart();
    }

    public String getSessionId() {
        return getStore().getSessionId();
    }

    @Nullable
    public String getAccessToken() {
        return getStore().getAccessToken();
    }


    public String getRefreshToken() {
        return getStore().getRefreshToken();
    }

    public String getUserId() {
        return getStore().getUserId();
    }


    @Nullable
    public String getLegacyDeviceId(Context context) {
        return SharedPrefs.getString(BiliContext.application(), "environment_prefs", "persist.c.bl.did", "");
    }

    public String getAppKey() {
        return getStore().getAppKey();
    }

    public String getBuildId() {
        return getStore().getBuildId();
    }

    public String getExtra(String key) {
        return getStore().getExtra(key);
    }

    /**
     * This is true only while the flag is 1; the unset value 0 reads as false.
     */
    public boolean isFirstStart() {
        return SharedPrefs.getInt(BiliContext.application(), "environment_prefs", "persist.is.first.start", 0) == 1;
    }

    public void markFirstStart() {
        saveFirstStartFlag(2);
    }

    public void putPreference(String key, String value) {
        getStore().putPreference(key, value);
    }

    public void setUserId(String userId) {
        getStore().setUserId(userId);
    }

    public void setRefreshToken(@NonNull String refreshToken) {
        getStore().setRefreshToken(refreshToken);
    }

    public void setLegacyDeviceId(String legacyDeviceId, Context context) {
        SharedPrefs.putString(BiliContext.application(), "environment_prefs", "persist.c.bl.did", legacyDeviceId);
    }

    public void setSessionId(String sessionId) {
        getStore().setSessionId(sessionId);
    }

    public void setFirstLaunchTime(long timeInSeconds) {
        getStore().setFirstLaunchTime(timeInSeconds);
    }

    public final void saveFirstStartFlag(int firstStart) {
        SharedPrefs.putInt(BiliContext.application(), "environment_prefs", "persist.is.first.start", firstStart);
    }

    public void setBuildId(String buildId) {
        getStore().setBuildId(buildId);
    }

    public void setDeviceUuid(String uuid) {
        getStore().setDeviceUuid(uuid);
    }
}
