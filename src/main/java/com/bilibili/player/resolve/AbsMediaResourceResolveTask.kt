/*
 * Base for media resolve tasks, typed on PreloadEntry and reporting failures as ErrorInfo.
 * Subclasses may override onResolve, which gets a ResolveParams holding the playable parameters
 * and a factory that looks up saved playback progress.
 */
package com.bilibili.player.resolve

import app.core.MediaResolveTask
import app.core.PlayableFactory
import app.core.PreloadEntry
import app.core.ProgressValue
import app.core.Video

abstract class AbsMediaResourceResolveTask :
    MediaResolveTask<PreloadEntry, AbsMediaResourceResolveTask.ErrorInfo>() {

    open fun onResolve(reader: ResolveParams) {
    }

    class ResolveParams(
        /**
         * 可播放的参数
         */
        val playableParams: Video.PlayableParams,
        /**
         * 获取播放历史
         */
        val historyStorage: PlayableFactory<out ProgressValue>,
    ) {
        fun getHistoryPosition(): Int {
            // If the factory returns null, for example when nothing was saved for these
            // parameters, the position falls back to 0.
            return historyStorage.create(playableParams)?.progress ?: 0
        }
    }

    enum class ActionType {
        RETURN,
        RELOAD,
        REDIRECT
    }

    class ErrorInfo {
        var errorCode = 0
        var httpCode = 0
        var url = ""
        var msg = ""
        var detail = ""
        /**
         * Stays RELOAD unless whoever fills this object sets another action.
         */
        var action: ActionType = ActionType.RELOAD

        override fun toString(): String {
            return "ErrorInfo: errorCode:$errorCode, httpCode:$httpCode, msg:$msg"
        }
    }
}
