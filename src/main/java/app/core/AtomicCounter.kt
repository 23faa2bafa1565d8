/*
 * Counts up and down from zero through an AtomicInteger, so concurrent increments, decrements and
 * reads each happen atomically.
 */
package app.core

import java.util.concurrent.atomic.AtomicInteger

open class AtomicCounter<P> {
    var counter: AtomicInteger = AtomicInteger(0)

    fun getCount(): Int {
        return counter.get()
    }

    fun increment() {
        counter.incrementAndGet()
    }

    fun decrement() {
        counter.decrementAndGet()
    }
}
