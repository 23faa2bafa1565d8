package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Converts a {@link Resource} of one type to another type.
 *
 * @param <Z> The type of the original resource.
 * @param <R> The type of the converted resource.
 */
public interface Converter2<Z, R> {
    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    Resource<R> convert(@NonNull Resource<Z> resource, @NonNull SessionContext sessionContext);
}
