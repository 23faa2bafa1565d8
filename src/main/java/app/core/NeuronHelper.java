/*
 * Wraps a pluggable NeuronDelegate behind one static instance and forwards app, device and
 * configuration queries to it. init replaces that instance, and getInstance falls back to a
 * NeuronsConfig delegate when init has not run, logging that it did so. getPublicHeader builds a
 * new header from the delegate on every call, while getRuntimeConfig builds its result once and
 * keeps it in a static field.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priletix.framework.neuron.model.material.PublicHeader;

import java.util.List;

public class NeuronHelper {
    public static NeuronHelper instance;
    public final NeuronDelegate delegate;
    /**
     * Static, so a config built from one delegate survives later init calls that install a
     * different delegate.
     */
    public static RuntimeConfig runtimeConfig;

    public NeuronHelper(NeuronDelegate delegate) {
        this.delegate = delegate;
    }

    public static NeuronHelper getInstance() {
        if (instance == null) {
            init(new NeuronsConfig());
            AppLog.Companion.info("NeuronRuntimeHelper", "getInstance before init ,use default Delegate");
        }
        return instance;
    }

    /**
     * Each call replaces the instance; it does not clear runtimeConfig.
     */
    public static void init(NeuronDelegate delegate) {
        instance = new NeuronHelper(delegate);
    }


    /**
     * Values are read on each call, so changes in the delegate show up in the next header.
     */
    public PublicHeader getPublicHeader() {
        return new PublicHeader(
                delegate.getAppName(),
                delegate.getAppVersion(),
                delegate.getBuildNumber(),
                delegate.getPlatformType(),
                delegate.getDeviceId(),
                delegate.getDeviceModel(),
                delegate.getBrand()
        );
    }

    public RuntimeConfig getRuntimeConfig() {
        if (runtimeConfig == null) {
            // A non-numeric version code makes Integer.parseInt throw NumberFormatException;
            // runtimeConfig then stays null and the next call attempts the whole build again.
            runtimeConfig = new RuntimeConfig(
                    delegate.getStartTime(),
                    delegate.getPid(),
                    delegate.getAppId(),
                    delegate.getSdkVersion(),
                    delegate.getOsVersion(),
                    delegate.getUid(),
                    delegate.getAbTestGroup(),
                    Integer.parseInt(Foundation.getInstance().getApps().getVersionCode())
            );
        }
        return runtimeConfig;
    }

    public boolean isFeatureEnabled(String featureName) {
        return delegate.isFeatureEnabled(featureName);
    }

    public interface NeuronDelegate {
        boolean isFeatureEnabled(String featureName);
        String getOsVersion();
        @NonNull
        NeuronSession getSession();
        boolean isDebugMode();
        @Nullable
        <T> List<T> queryList(@NonNull String key, @NonNull Class<T> clazz);
        @Nullable
        String getChannel();
        boolean isBlocked(String str);
        @Nullable
        String getRegion();
        String serialize(Object obj);
        String getAppName();
        String getAppVersion();
        int getBuildNumber();
        int getPlatformType();
        String getDeviceId();
        String getDeviceModel();
        @NonNull
        String getBrand();
        long getStartTime();
        int getPid();
        String getAppId();
        String getSdkVersion();
        String getUid();
        @NonNull
        String getAbTestGroup();

    }

    public String getOsVersion() {
        return delegate.getOsVersion();
    }

    @NonNull
    public NeuronSession getSession() {
        return delegate.getSession();
    }

    public boolean isDebugMode() {
        return delegate.isDebugMode();
    }

    @Nullable
    public <T> List<T> queryList(@NonNull String key, @NonNull Class<T> clazz) {
        return delegate.queryList(key, clazz);
    }

    @Nullable
    public String getChannel() {
        return delegate.getChannel();
    }

    public boolean isBlocked(String str) {
        return delegate.isBlocked(str);
    }

    @Nullable
    public String getRegion() {
        return delegate.getRegion();
    }

    public String serialize(Object obj) {
        String str = "";
        try {
            // The catch covers any Exception, including runtime ones thrown by the delegate.
            str = delegate.serialize(obj);
        } catch (Exception e) {
            // Serialization failures yield an empty string.
        }
        return str;
    }
}
