package app.core

import com.bilibili.player.resource.MediaResource

/**
 * The last link of a resolve chain: it asks the server, through the PGC resolver when the item
 * names an episode and through the UGC resolver otherwise.
 */
class DefaultResolveInterceptor : ResolveInterceptor {
    override fun resolve(chain: ResolveInterceptor.Chain): MediaResource? {
        chain.checkCanceled()
        val extra = chain.extra()
        val resolver: ResolveSource =
            if (extra?.episodeId.isNullOrEmpty() || extra?.episodeId == "0") UgcResolver() else PgcMediaResourceResolver()
        return resolver.resolveMedia(chain.context(), chain.params(), UrlSource.create(chain.context()), extra)
    }
}
