/*
 * Maps a possibly null URL to another URL, or to null, for a given network type.
 */
package app.core

import com.bilibili.player.core.config.NetworkType

interface UrlResolver {
    fun resolveUrl(url: String?, networkType: NetworkType): String?
}
