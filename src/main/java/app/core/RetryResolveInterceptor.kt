/*
 * Retries a resolve chain for up to maxRetry attempts until it yields a resource that is playable
 * or has extra info. Any other result is treated as a ResolveException.
 */
package app.core

import com.bilibili.player.resolve.exception.ResolveException
import com.bilibili.player.resource.MediaResource

class RetryResolveInterceptor(val maxRetry: Int) : ResolveInterceptor {
    @Throws(ResolveException::class, InterruptedException::class)
    override fun resolve(chain: ResolveInterceptor.Chain): MediaResource? {
        var tries = 0

        while (tries < maxRetry) {
            try {
                val resolveParams = chain.params()
                chain.checkCanceled()
                val resolvedResource = chain.proceed(resolveParams, null, chain.context()
                )
                when {
                    resolvedResource?.let {
                        it.isPlayable || it.extraInfo != null
                    } == true -> {
                        return resolvedResource
                    }
                    else -> throw ResolveException("null or unplayable media resource")
                }
            } catch (e :ResolveException) {
                // With maxRetry 3, the first two failures are swallowed and the third is rethrown.
                // Other exceptions pass at once, and a maxRetry of 0 or less returns null without
                // any attempt.
                if (tries == maxRetry - 1) {
                    throw e
                }
                ++tries
            }
        }
        return null
    }
}
