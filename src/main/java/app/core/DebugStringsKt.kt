/*
 * Debug labels for objects: a continuation prints its toString plus its identity hash in hex, or
 * its class name and hash if toString throws.
 */
package app.core

import kotlin.coroutines.Continuation

fun Continuation<*>.toDebugString(): String {
    if (this is DescribedContinuation) return toString()
    return try {
        "${this}@${this.hexAddress}"
    } catch (e: Throwable) {
        "${this::class.java.name}@${this.hexAddress}"
    }
}

val Any.classSimpleName: String get() {
    return javaClass.simpleName
}

val Any.hexAddress: String get() {
    return Integer.toHexString(System.identityHashCode(this))
}
