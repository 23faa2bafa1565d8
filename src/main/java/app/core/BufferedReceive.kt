package app.core

import kotlin.jvm.JvmField
import kotlinx.coroutines.internal.callUndeliveredElement

class BufferedReceive<E>(
    pollResult: E,
    cont: ResumableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : SuspendedSend<E>(pollResult, cont) {
        override fun remove(): Boolean {
            // True only when this send was removed before a receiver took it, so its element was
            // not delivered; onUndelivered runs before returning.
            return if (super.remove()) {
                onUndelivered()
                true
            } else {
                false
            }
        }

        override fun onUndelivered() {
            // Passes pollResult and the continuation's context to the callback.
            callUndeliveredElement(onUndeliveredElement, pollResult, cont.context)
        }
    }
