/*
 * Builds a media play adapter from control state and a media item.
 */
package app.core

import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter

interface MediaPlayAdapterFactory {
    fun createAdapter(params: ControlState, mediaItem: MediaItem<*>): IMediaPlayAdapter
}
