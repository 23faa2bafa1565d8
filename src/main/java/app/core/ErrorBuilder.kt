/*
 * Fluent contract for attaching a message or a cause to an error, with each call returning a
 * builder so calls can be chained.
 */
package app.core

interface ErrorBuilder {
    fun withMessage(message: String): ErrorBuilder
    fun withCause(cause: Throwable?, message: String): ErrorBuilder
    fun withCauseAndMessage(cause: Throwable?, message: String): ErrorBuilder
    fun withLazyMessage(lazyMessage: () -> Any): ErrorBuilder
    fun withCauseLazy(cause: Throwable?, lazyMessage: () -> Any): ErrorBuilder
}
