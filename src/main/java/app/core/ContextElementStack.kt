/*
 * Records pairs of ThreadContextElement and saved value as they are pushed, then hands each saved
 * value back to its element's restoreThreadContext, last pushed first.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ContextElementStack(
    @JvmField
    val context: CoroutineContext,
    size: Int
) {
    /**
     * Both arrays are sized once at construction, so pushing more than size entries throws
     * ArrayIndexOutOfBoundsException.
     */
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)
    val values = arrayOfNulls<Any>(size)
    var size = 0

    fun push(element: ThreadContextElement<*>, value: Any?) {
        values[size] = value
        @Suppress("UNCHECKED_CAST")
        elements[size] = element as ThreadContextElement<Any?>
        size++
    }

    // Restores in reverse order of pushing, over the whole array
    fun restore(context: CoroutineContext) {
        // Every slot must have been pushed before restore runs, because each element in the array
        // is dereferenced with !!.
        val indices = elements.indices.reversed()
        val iterator = indices.iterator()
        while (iterator.hasNext()) {
            val index = iterator.next()
            val element = elements[index]
            val value = values[index]
            element!!.restoreThreadContext(context, value)
        }
    }
}
