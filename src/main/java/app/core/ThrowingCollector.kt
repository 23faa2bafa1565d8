/*
 * Collector whose emit always throws error, assigned before emitting.
 */
package app.core

class ThrowingCollector : Collector<Any?> {
    lateinit var error: Throwable

    override suspend fun emit(value: Any?) {
        throw error
    }

}
