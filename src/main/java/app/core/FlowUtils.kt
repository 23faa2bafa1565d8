/*
 * Gives other names to kotlinx.coroutines flow builders and operators; each function forwards
 * straight to the library call it wraps, so cancellation, buffering and emission behave exactly as
 * in the library.
 */
@file:OptIn(kotlin.experimental.ExperimentalTypeInference::class)

package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer as bufferFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest as collectLatestFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest

/**
 * Defaults match the library: Channel.BUFFERED capacity, and the producer suspends when the buffer
 * is full.
 */
public inline fun <T> Flow<T>.buffer(
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): Flow<T> = bufferFlow(capacity, onBufferOverflow)

/**
 * Backed by callbackFlow, so the block must close the channel or call awaitClose before returning,
 * otherwise collection fails with an exception.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun <T> channelFlow(@BuilderInference noinline block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    callbackFlow(block)

/**
 * Collects the flow only for its side effects; every emitted value is dropped.
 */
public suspend inline fun Flow<*>.collectFlow() = collect()

@Suppress("NOTHING_TO_INLINE")
public suspend inline fun <T> Flow<T>.collectLatest(noinline action: suspend (value: T) -> Unit) = collectLatestFlow(action)

/**
 * Emits all elements from the given channel to this flow collector.
 */
public suspend inline fun <T> FlowCollector<T>.emitAllFrom(channel: ReceiveChannel<T>) {
    emitAll(channel)
}

/**
 * Only checks cancellation: ensureActive throws CancellationException when the current coroutine
 * context is no longer active.
 */
public suspend fun FlowCollector<*>.closeChannel() {
    currentCoroutineContext().ensureActive()
}

@Suppress("NOTHING_TO_INLINE")
public inline fun <T> produceFlow(@BuilderInference noinline block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    flow(block)

/**
 * Uses mapLatest: when a new value arrives while transform is still running for the previous one,
 * that run is cancelled and only the newest result is emitted.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun <T, R> Flow<T>.transformMerge(
    @BuilderInference noinline transform: suspend (value: T) -> R
): Flow<R> = mapLatest(transform)

/**
 * Uses transformLatest: the earlier block is cancelled in the same way, but the block may emit any
 * number of values.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun <T, R> Flow<T>.transformWithEmitter(
    @BuilderInference noinline transform: suspend FlowCollector<R>.(value: T) -> Unit
): Flow<R> = transformLatest(transform)
