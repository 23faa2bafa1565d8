/*
 * A coroutine dispatcher that runs blocks on a CoroutineScheduler built from the given pool sizes,
 * keep-alive and name. Each dispatch path hands the block to the scheduler. If that throws
 * RejectedExecutionException, the block goes to DefaultExecutor instead. The secondary constructor
 * takes its pool sizes and keep-alive time from ExmplatBugfixer.
 */
package app.core

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

/**
 * CoroutineScheduler 协程调度器，用于执行具体地协程调度，主要内容就是把协程放在某个线程上执行
 */
open class SchedulerDispatcher(
    private val corePoolSize: Int,//核心线程数量
    private val maxPoolSize: Int,//最大可以允许存在的线程数量
    private val idleWorkerKeepAliveNs: Long,//每个线程的空闲时间
    private val schedulerName: String//调度器名字
) : ExecutorCoroutineDispatcher() {
    /**
     * Built once during construction. The constructor properties are set before this initializer
     * runs.
     */
    private var scheduler = createScheduler()

    constructor(
        corePoolSize: Int = ExmplatBugfixer.corePoolSize,
        maxPoolSize: Int = ExmplatBugfixer.maxPoolSize,
        schedulerName: String = "DefaultDispatcher"
    ) : this(
        corePoolSize,
        maxPoolSize,
        idleWorkerKeepAliveNs = ExmplatBugfixer.idleWorkerKeepAliveNs,
        schedulerName
    )

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.m(block)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.dispatch(context, block)
        }
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            // The same as dispatch, but with tailDispatch set to true. The fallback uses
            // DefaultExecutor's dispatchYield.
            scheduler.m(block, tailDispatch = true)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.dispatchYield(context, block)
        }
    }

    fun dispatchInternal(block: Runnable, context: ItemCounter2, tailDispatch: Boolean) {
        try {
            // Passes on the caller's context and tailDispatch.
            scheduler.k(block, context, tailDispatch)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.A0(scheduler.c(block, context))
        }
    }


    /**
     * Each call returns a new scheduler, but the dispatcher keeps using the one stored at
     * construction.
     */
    fun createScheduler() = CoroutineScheduler(
        corePoolSize, maxPoolSize,
        idleWorkerKeepAliveNs, schedulerName
    )

}
