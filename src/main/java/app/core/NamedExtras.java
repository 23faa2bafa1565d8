/*
 * Contract for an item with a non-null name and optional byte extras.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NamedExtras {

    @NonNull
    String getName();

    @Nullable
    byte[] getExtras();
}
