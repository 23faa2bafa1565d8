/*
 * Chooses a player adapter from the concrete type of the media item. Ijk items get a fresh
 * IjkMediaPlayAdapter. Upload items get an AndroidMediaPlayAdapter whose play scene comes from
 * their video source. Any other item type throws IllegalArgumentException.
 */
package app.core

import android.text.TextUtils
import com.bilibili.player.core.media.android.AndroidMediaPlayAdapter
import com.bilibili.player.core.media.android.AndroidMediaPlayAdapter.PlayScene
import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter

class MediaPlayAdapterFactory2 : MediaPlayAdapterFactory {
    override fun createAdapter(
        params: ControlState,
        mediaItem: MediaItem<*>
    ): IMediaPlayAdapter {
        if (mediaItem is IjkMediaItem) {
            return IjkMediaPlayAdapter()
        } else if (mediaItem is UploadMediaItem) {
            val mediaSource = mediaItem.mediaSource
            val source = mediaSource?.videoSource
            var playScene = PlayScene.PlayScene_NORMAL
            // A DASH source always gets the compatible scene. Any other or missing format goes
            // through a second check: forceCompatible wins first, then an empty or null URL
            // selects the list scene, and otherwise the scene is normal. For example, a non-DASH
            // source with forceCompatible false and url "" gets PlayScene_LIST.
            if (source?.format != com.bilibili.player.core.media.resource.IVideoSource.Format.FORMAT_DASH) {
                playScene = if (mediaItem.mediaSource?.getConfigParams()?.forceCompatible == true) {
                    PlayScene.PlayScene_COMPATIABLE
                } else {
                    if (TextUtils.isEmpty(source?.url)) PlayScene.PlayScene_LIST else PlayScene.PlayScene_NORMAL
                }
            } else {
                playScene = PlayScene.PlayScene_COMPATIABLE
            }
            return AndroidMediaPlayAdapter(playScene)
        } else {
            throw IllegalArgumentException("could not found a adapter for mediaItem: $mediaItem")
        }
    }
}
