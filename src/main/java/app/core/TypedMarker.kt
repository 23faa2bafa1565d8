/*
 * Declares a memberless generic marker interface whose type parameter must be non-null.
 */
package app.core

interface TypedMarker<T : Any>
