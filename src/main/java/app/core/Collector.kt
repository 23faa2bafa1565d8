/*
 * Contract for a suspending sink of values; being contravariant, a Collector of a supertype
 * accepts subtypes.
 */
package app.core

interface Collector<in T> {
    suspend fun emit(value : T)
}
