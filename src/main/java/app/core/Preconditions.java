/*
 * Null-check helpers. requireSet throws IllegalStateException naming the class's canonical name;
 * the other two delegate to Objects.requireNonNull and throw NullPointerException.
 */
package app.core;

import java.util.Objects;

public final class Preconditions {

    public static <T> void requireSet(T object, Class<T> clazz) {
        if (object == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    public static <T> T requireNonNullWithMessage(T obj, String message) {
        return Objects.requireNonNull(obj, message);
    }
}
