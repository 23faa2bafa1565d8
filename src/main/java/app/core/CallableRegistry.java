/*
 * Stores Callables in a HashMap keyed by string; registering an existing key replaces the earlier
 * Callable.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Registry of Callables by key.
 */
public final class CallableRegistry {

    public final Map callables = new HashMap<>();
    public final void register(String k, Callable c) {
        callables.put(k, c);
    }
}
