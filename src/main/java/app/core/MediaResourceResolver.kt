/*
 * The resolve call builds a chain at index 0. Each interceptor gets a chain for the next index and
 * may call its proceed to pass the request on, possibly with new params, extra or context. Every
 * chain of one resolver reads the same canceled flag, so one cancel stops every resolve still
 * running on it.
 */
package app.core

import android.content.Context
import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resolve.params.ResolveResourceExtra
import com.bilibili.player.resource.MediaResource

/**
 * Resolves a media resource through a chain of [ResolveInterceptor]s: the ones added run first, in
 * the order added, and the base interceptor given to the [Builder] answers last.
 */
class MediaResourceResolver private constructor(private val interceptors: List<ResolveInterceptor>) {
    @Volatile
    private var canceled = false

    /**
     * Nothing in this class resets the flag, so once canceled, this resolver throws on every later
     * step.
     */
    fun cancel() {
        canceled = true
    }

    fun resolve(context: Context, params: ResolveMediaResourceParams, extra: ResolveResourceExtra?): MediaResource? =
        RealChain(0, params, extra, context).proceed(params, extra, context)

    private inner class RealChain(
        private val index: Int,
        private val params: ResolveMediaResourceParams,
        private val extra: ResolveResourceExtra?,
        private val context: Context
    ) : ResolveInterceptor.Chain {
        override fun extra(): ResolveResourceExtra? = extra

        override fun params() = params

        override fun context() = context

        override fun checkCanceled() {
            // Interceptors can call this between slow steps of their own to stop early, as proceed
            // does before each step.
            if (canceled) throw InterruptedException("resolve canceled")
        }

        override fun proceed(params: ResolveMediaResourceParams, extra: ResolveResourceExtra?, context: Context): MediaResource? {
            checkCanceled()
            // Past the last interceptor (the base) there is nobody left to answer, so the chain
            // ends with null.
            if (index >= interceptors.size) return null
            // A null extra keeps the current one. For example, an interceptor passing proceed(p,
            // null, c) still hands the next one the extra it was given.
            return interceptors[index].resolve(RealChain(index + 1, params, extra ?: this.extra, context))
        }
    }

    class Builder(private val base: ResolveInterceptor) {
        private val interceptors = ArrayList<ResolveInterceptor>()

        fun addInterceptor(interceptor: ResolveInterceptor): Builder = apply { interceptors.add(interceptor) }

        /**
         * The plus operator copies into a new list with base at the end, so addInterceptor calls
         * after build do not change a built resolver.
         */
        fun build(): MediaResourceResolver = MediaResourceResolver(interceptors + base)
    }
}
