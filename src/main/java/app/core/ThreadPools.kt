package app.core

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

/**
 * 集中管理 Player 相关线程池。
 */
object ThreadPools {
    /** 播放器主线程池 */
    @JvmStatic
    val playerExecutor: ThreadPoolExecutor = createExecutor(
        nThreads = 8,
        name = "player-thread"
    )

    /** 预加载专用线程池 */
    @JvmStatic
    val preloadExecutor: ThreadPoolExecutor = createExecutor(
        nThreads = 2,
        name = "preload-thread"
    )

    @JvmStatic
    fun createExecutor(nThreads: Int, name: String): ThreadPoolExecutor {
        return ThreadPoolExecutor(
            /* corePoolSize = */ nThreads,
            /* maximumPoolSize = */ nThreads,
            /* keepAliveTime = */ 60L,
            /* unit = */ TimeUnit.SECONDS,
            /* workQueue = */ LinkedBlockingDeque(),
            /* threadFactory = */ NamedThreadFactory(name)
        ).apply {
            // Lets the core threads exit after 60 idle seconds, so an unused pool holds no threads.
            allowCoreThreadTimeOut(true)
        }
    }
}
