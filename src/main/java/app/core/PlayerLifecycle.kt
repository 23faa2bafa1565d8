/*
 * Holds the attached player container and a fetcher. refresh zeroes counter and removes the cached
 * context keyed by the container's hash code.
 */
package app.core

import java.util.concurrent.atomic.AtomicInteger

class PlayerLifecycle: FetcherOwner {
    lateinit var mPlayerContainer: PlayerContainer
    private var fetcher: CommonParamsFetcher?=null
    val counter=AtomicInteger()
    override fun refresh() {
        counter.set(0)
        // mPlayerContainer must be attached first, or this lateinit read throws.
        PlayerContextCache.removeContext(mPlayerContainer.hashCode())
    }
    override fun restoreState(playerBundle: PlayerBundle?) {
        //恢复状态
         refresh()
    }
    override fun attachContainer(container: PlayerContainer) {
        //添加播放器实例
        mPlayerContainer =container
    }

    override fun detach() {
    }

    override fun setFetcher(commonParamsFetcher: CommonParamsFetcher) {
        fetcher = commonParamsFetcher
    }

    override fun createTracker(): ResolveResult.Success= super.createTracker()
}
