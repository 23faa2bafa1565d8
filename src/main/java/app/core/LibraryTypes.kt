package app.core

/** kotlinx.coroutines' Flow. */
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
