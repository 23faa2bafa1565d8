/*
 * Passes each a(cause) call to the handler, including a null cause. toString shows the handler's
 * class name and a hex address.
 */
package app.core

import app.core.oh

class InvokeOnCancel(val handler: (Throwable?) -> Unit) : oh() {
    override fun a(cause: Throwable?) {
        handler(cause)
    }

    override fun toString(): String = "InvokeOnCancel[${handler.getClassSimpleName()}@${getHexAddress()}]"
}
