/*
 * Creates media resource resolve tasks bound to the business type fixed at construction.
 */
package app.core

import android.content.Context
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.resolve.AbsMediaResourceResolveTask

class MediaResolveTaskFactory(val businessType: BusinessType) :
    MediaResourceResolverProvider {
    override fun createResolveTask(
        context: Context,
        useDownload: Boolean,
        useFlashStr: Boolean,
        playableParams: Video.PlayableParams,
        progress: Int?,
        forceUpdate: Boolean
    ): AbsMediaResourceResolveTask {
        // useDownload and useFlashStr are not passed on, so they don't affect the task created.
        return MediaResourceResolveTask(
            context,
            businessType,
            playableParams,
            progress,
            forceUpdate
        )
    }
}
