/*
 * Keeps one ConfigStore per namespace. getOrCreate builds a store through create the first time a
 * namespace is requested and returns that same instance on later calls. Because getOrCreate is
 * synchronized on the registry, two threads asking for a new namespace at the same time receive a
 * single store.
 */
package app.core;

import android.content.Context;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

/**
 * This class manages the lifecycle of ConfigStores
 */
public class InstanceRegistry {
    @GuardedBy("this")
    public final Map<String, ConfigStore> cache = new HashMap<>();

    public final Context context;
    public final Provider<Settings2> settingsProvider;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public InstanceRegistry(Context context, Provider<Settings2> settingsProvider) {
        this.context = context;
        this.settingsProvider = settingsProvider;
    }

    public synchronized ConfigStore getOrCreate(String namespace) {
        if (!cache.containsKey(namespace)) {
            cache.put(namespace, create(namespace));
        }
        return cache.get(namespace);
    }

    /**
     * Overridable construction hook; through getOrCreate it runs at most once per namespace.
     */
    @VisibleForTesting
    public ConfigStore create(String namespace) {
        return new ConfigStore(context, settingsProvider, namespace);
    }
}
