package app.core

import android.content.Context
import com.bilibili.player.resolve.AbsMediaResourceResolveTask

/** Makes the task that resolves a playable's media resource. */
interface MediaResourceResolverProvider {
    fun createResolveTask(
        context: Context,
        useDownload: Boolean,
        useFlashStr: Boolean,
        playableParams: Video.PlayableParams,
        progress: Int?,
        forceUpdate: Boolean
    ): AbsMediaResourceResolveTask
}
