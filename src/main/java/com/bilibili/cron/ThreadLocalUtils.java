/*
 * Gives each thread its own lazily created instance held in a ThreadLocal.
 */
package com.bilibili.cron;

import androidx.annotation.NonNull;

class ThreadLocalUtils {

    public interface InstanceCreator<T> {
        @NonNull
        T create();
    }

    public ThreadLocalUtils() {
    }

    @NonNull
    public static <T> T getInstance(@NonNull ThreadLocal<T> threadLocal, @NonNull InstanceCreator<T> instanceCreator) {
        T instance = threadLocal.get();
        // Null means this thread has none yet; a creator that returned null would be called again
        // on every request.
        if (instance == null) {
            instance = instanceCreator.create();
            threadLocal.set(instance);
        }
        return instance;
    }
}
