package app.core

// The code names these library types under other names; each name is the library's own type.

/** kotlinx.coroutines' Flow. */
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>

/** kotlinx.coroutines' Flow. */
typealias KFlow<T> = kotlinx.coroutines.flow.Flow<T>

/** kotlinx.coroutines' Flow. */
typealias DataFlow<T> = kotlinx.coroutines.flow.Flow<T>
