@file:JvmName("InternalApi")

package com.bilibili.lib.blrouter.internal.incubating

import app.core.RejectionHandler
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Created on first access; with a core size of zero, idle threads exit after 15 seconds.
 */
val commonPool: ExecutorService by lazy {
    val cores = Runtime.getRuntime().availableProcessors()
    val keepAlive = 15L
    ThreadPoolExecutor(
        0, cores, keepAlive,
        TimeUnit.SECONDS, LinkedBlockingQueue(), RejectionHandler.DEFAULT
    )
}
