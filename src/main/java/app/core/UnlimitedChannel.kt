/*
 * An AbstractChannel whose four buffer flags are all fixed true, so it reports its buffer as empty
 * and full at once. Subclasses cannot change these flags because they are final.
 */
package app.core

import kotlinx.coroutines.channels.AbstractChannel

internal open class UnlimitedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    AbstractChannel<E>(onUndeliveredElement) {

    final override val isBufferAlwaysEmpty: Boolean
        get() = true
    final override val isBufferEmpty: Boolean
        get() = true
    final override val isBufferAlwaysFull: Boolean
        get() = true
    final override val isBufferFull: Boolean
        get() = true
}
