/*
 * Defines a single callback that receives a non-null OperationResult.
 */
package app.core;

import androidx.annotation.NonNull;

public interface ResultListener {

    void onResult(@NonNull OperationResult result);
}
