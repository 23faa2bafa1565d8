/*
 * Creates a ConcurrentHashMap, using the given capacity as its initial size.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

fun <K, V> newConcurrentMap(capacity: Int): MutableMap<K, V> {
    return ConcurrentHashMap<K, V>(capacity)
}
