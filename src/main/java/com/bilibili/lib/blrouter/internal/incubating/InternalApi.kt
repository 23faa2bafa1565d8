@file:JvmName("InternalApi")

package com.bilibili.lib.blrouter.internal.incubating

import app.core.RejectionHandler
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Created on first access; one thread per core, and idle threads exit after 15 seconds.
 */
val commonPool: ExecutorService by lazy {
    val cores = Runtime.getRuntime().availableProcessors()
    val keepAlive = 15L
    ThreadPoolExecutor(
        cores, cores, keepAlive,
        TimeUnit.SECONDS, LinkedBlockingQueue(), RejectionHandler.DEFAULT
    ).apply { allowCoreThreadTimeOut(true) }
}
