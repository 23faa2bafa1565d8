/*
 * Abstract Closeable base limited to library scope, with a static release helper that takes a
 * nullable resource and a force flag.
 */
package app.core

import androidx.annotation.RestrictTo

import java.io.Closeable

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class CloseableResource2<T> : Closeable {

    companion object {
        /** 无实现：调用时总是抛出 [NullPointerException]。 */
        @JvmStatic
        fun release(resource: CloseableResource2<*>?, force: Boolean) {
            throw NullPointerException()
        }
    }
}
