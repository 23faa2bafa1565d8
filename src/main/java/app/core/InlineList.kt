/*
 * Wraps one field, so that no collection is allocated until a second element arrives.
 */
package app.core

/**
 * Holds either nothing, a single element, or an [ArrayList] of elements.
 */
@JvmInline
internal value class InlineList<out E>(private val holder: Any? = null) {

    operator fun plus(element: @UnsafeVariance E): InlineList<E> {
        when (holder) {
            null -> return InlineList(element)
            // A lone stored element becomes an ArrayList holding it and the new one.
            !is ArrayList<*> -> {
                val list = ArrayList<Any?>(4)
                list.add(holder)
                list.add(element)
                return InlineList(list)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = holder as ArrayList<Any?>
                // Appends in place, so an earlier value sharing this list also sees the element.
                list.add(element)
                return InlineList(list)
            }
        }
    }
}
