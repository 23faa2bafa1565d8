package app.core

/** The coroutine copies' name for kotlinx.coroutines' own ThreadContextElement. */
typealias ContextElement<S> = kotlinx.coroutines.ThreadContextElement<S>
