/*
 * Maps classes to ComponentFactory instances and finds a factory by type. Entries keep their
 * registration order. Lookup returns the first entry whose registered type is the requested class
 * or a supertype of it, so matching follows the class hierarchy rather than exact type. Both
 * methods synchronize on the registry instance.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of classes and their factories.
 *
 * Supports type hierarchy lookup.
 */
public class ComponentRegistry {

    /**
     * Duplicates are accepted. A later entry for the same type is never returned by getFactory,
     * because the earlier one matches first.
     */
    public final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <T> void register(@NonNull Class<T> type, @NonNull ComponentFactory<T> factory) {
        entries.add(new Entry<>(type, factory));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public synchronized <T> ComponentFactory<T> getFactory(@NonNull Class<T> type) {
        // First match wins: after registering Object.class then String.class,
        // getFactory(String.class) returns the Object factory. The result is null when nothing
        // matches, and the cast is unchecked.
        for (Entry<?> entry : entries) {
            if (entry.matches(type)) {
                return (ComponentFactory<T>) entry.factory;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static final class Entry<T> {

        public final Class<T> type;
        public final ComponentFactory<T> factory;

        public Entry(@NonNull Class<T> type, @NonNull ComponentFactory<T> factory) {
            this.type = type;
            this.factory = factory;
        }

        /**
         * Whether {@code clazz} is the registered type or a subtype of it.
         */
        public boolean matches(@NonNull Class<?> clazz) {
            return type.isAssignableFrom(clazz);
        }
    }
}
