/*
 * Makes media resolve tasks that are always FlashResolveTask instances.
 */
package app.core

import android.content.Context
import com.bilibili.player.resolve.AbsMediaResourceResolveTask

internal class MediaResolveTaskFactory2 : MediaResourceResolverProvider {

    override fun createResolveTask(
        context: Context,
        useDownload: Boolean,
        useFlashStr: Boolean,
        playableParams: Video.PlayableParams,
        progress: Int?,
        forceUpdate: Boolean
    ): AbsMediaResourceResolveTask {
        // Ignores useDownload, progress and forceUpdate. Passes the subtitle URL only when
        // useFlashStr is set.
        return FlashResolveTask(context.applicationContext, playableParams, if (useFlashStr) playableParams.subtitleUrl else null)
    }

}
