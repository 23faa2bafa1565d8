package app.core

import android.content.Context
import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resolve.params.ResolveResourceExtra
import com.bilibili.player.resource.MediaResource

/**
 * One link of a [MediaResourceResolver] chain: it may answer by itself or pass the request on
 * through [Chain.proceed] (possibly changed, possibly more than once).
 */
interface ResolveInterceptor {
    @Throws(com.bilibili.player.resolve.exception.ResolveException::class, InterruptedException::class)
    fun resolve(chain: Chain): MediaResource?

    interface Chain {
        fun params(): ResolveMediaResourceParams

        fun extra(): ResolveResourceExtra?

        fun context(): Context

        /** Throws InterruptedException once the resolve has been cancelled. */
        fun checkCanceled()

        /** Runs the rest of the chain; a null extra keeps the chain's own. */
        fun proceed(params: ResolveMediaResourceParams, extra: ResolveResourceExtra?, context: Context): MediaResource?
    }
}
