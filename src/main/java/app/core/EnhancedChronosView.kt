/*
 * Extends ChronosView with a transparent background and, in surface mode, stacks its SurfaceView
 * above media surfaces. It also gates message sending on validity and on the calling thread.
 * Asynchronous messages sent off the main thread are reposted through HandlerThreads and checked
 * again when they run. Synchronous messages are sent only from the main thread; other threads get
 * an empty array back.
 */
package app.core

import android.content.Context
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import com.bilibili.cron.ChronosView
import tv.danmaku.android.log.BLog

class EnhancedChronosView(context: Context, renderMode: ChronosView.RenderMode) :
    ChronosView(
        context, renderMode,
        ChronosView.TransparencyMode.transparent
    ) {
    var runningPkgMd5: String? = null
    var messageViews: MutableMap<Int, View> = mutableMapOf()


    init {
        // In surface render mode the first child is taken to be the SurfaceView;
        // setZOrderMediaOverlay places it above a media surface but below the window.
        if (renderMode === ChronosView.RenderMode.surface) {
            (getChildAt(0) as SurfaceView).setZOrderMediaOverlay(true)
        }
        BLog.i(TAG, "init")
    }



    override fun sendMessageAsync(message: ByteArray, listener: OnMessageHandleCompleteListener?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if(!isValid()){
                return
            }
            super.sendMessageAsync(message, listener)
        } else {
            HandlerThreads.post(0) {
                kotlin.run {
                    // Validity is checked again inside the posted block because the view may have
                    // become invalid between posting and running.
                    if(!isValid()){
                        return@run
                    }
                    super.sendMessageAsync(message, listener)
                }
            }
        }
    }

    override fun sendMessageSync(message: ByteArray, timeout: Long): ByteArray {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if(!isValid()){
                return ByteArray(0)
            }
            return super.sendMessageSync(message, timeout)
        }
        // Off the main thread nothing is sent, and callers get the same empty array as for an
        // invalid view.
        return ByteArray(0)
    }



    companion object {
        private const val TAG: String = "EnhancedChronosView"
    }
}
