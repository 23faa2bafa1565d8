/*
 * Builds the Main coroutine dispatcher from a factory. If creation throws, it falls back to a
 * MissingMainCoroutineDispatcher that carries the error and the factory's hint.
 */
package app.core

import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * 属性为真时返回缺失主调度器的占位实现，否则直接抛出异常。
 *
 */
private val FAIL_ON_MISSING_MAIN_DISPATCHER = true

internal fun createMissingDispatcher(
    cause: Throwable? = null,
    errorHint: String? = null
): MissingMainCoroutineDispatcher {
    // With the flag set to true this branch is skipped and the placeholder is returned. When the
    // flag is false, the cause is rethrown, or missingMainDispatcher throws if there is no cause.
    if (!FAIL_ON_MISSING_MAIN_DISPATCHER) {
        if (cause != null) throw cause
        missingMainDispatcher()
    }
    return MissingMainCoroutineDispatcher(cause, errorHint)
}

fun MainDispatcherFactory.createMainDispatcher(factories: List<MainDispatcherFactory>): MainDispatcherBase =
    try {
        createDispatcher(factories)
    } catch (e: Throwable) {
        createMissingDispatcher(e, hintOnError())
    }


fun missingMainDispatcher() : Nothing =
    throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
