/*
 * Joins Consumer and RouteBase into one generic interface that declares no members of its own.
 */
package app.core

interface ValueSource2<T> : Consumer<T>, RouteBase
