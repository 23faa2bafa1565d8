/*
 * Wraps a cancellation callback so it runs at most once, even when invoke and onCancellation race
 * across threads. The guard is an int flag flipped by an atomic field updater.
 */
package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InvokeOnceHandler(private val handler: (Throwable?) -> Unit) : JsonElementBase() {
    /**
     * AtomicIntegerFieldUpdater needs a volatile int field, which it finds by the name "_invoked";
     * renaming this field makes newUpdater throw.
     */
    @Volatile
    private var _invoked = 0

    /**
     * Both entry points share one guard, so the first call through either one is the only one that
     * runs.
     */
    override fun invoke(cause: Throwable?) = onCancellation(cause)

    // Only the first call flips _invoked from 0 to 1 and runs the handler.
    override fun onCancellation(cause: Throwable?) {
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    companion object {
        @JvmField
        val INVOKED_UPDATER: AtomicIntegerFieldUpdater<InvokeOnceHandler> =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler::class.java, "_invoked")
    }
}
