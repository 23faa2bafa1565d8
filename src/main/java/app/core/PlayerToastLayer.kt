/*
 * Player view layer that owns the toast view and routes toasts to it. createView builds a
 * PlayerToastLayout, gives it the control container's current screen mode, attaches it to the
 * player and stores it as toastView. Lifecycle calls then forward to that view: destroy releases
 * it, reset hides its toasts and a screen-mode change updates it. showToast moves any call made
 * off the main thread through HandlerThreads, and showToast2 then drops the toast while disabled,
 * may override its location, logs it and displays it.
 */
package app.core

import tv.danmaku.android.log.BLog

import android.content.Context
import android.os.Looper
import android.view.View
import com.bilibili.player.container.config.ScreenModeType
import com.bilibili.player.container.toast.PlayerToast

class PlayerToastLayer : PlayerViewLayer {
    /**
     * This stays null until createView runs, and each forwarding call before then does nothing.
     */
    var toastView: ToastRenderer? = null
    lateinit var mPlayerContainer: PlayerContainer
    /**
     * A value of 0 keeps each toast's own location. Any other value is forced onto toasts
     * according to the rule in showToast2.
     */
    var toastLocation = 0
    var enabled = true

    override fun onCreate(bundle: PlayerBundle?) = Unit

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
    }

    override fun onDestroy() {
        toastView?.release()
    }

    override fun onScreenModeChanged(type: ScreenModeType) {
        toastView?.setScreenModeType(type)
    }

    override fun reset() {
        toastView?.hideToasts()
    }

    override fun createView(context: Context): View {
        return PlayerToastLayout(context).apply {
            // setPlayerContainer must run before createView; otherwise the lateinit container throws.
            setScreenModeType(this@PlayerToastLayer.mPlayerContainer.controlContainer.screenMode)
            attachToPlayer(this@PlayerToastLayer.mPlayerContainer)
            toastView = this
        }
    }

    override fun showToast(toast: PlayerToast) {
        // Calls from any thread other than the main looper's are posted through HandlerThreads
        // instead of being run inline.
        if (Looper.getMainLooper() !== Looper.myLooper()) {
            HandlerThreads.post(0) { showToast2(toast) }
        } else {
            showToast2(toast)
        }
    }

    fun showToast2(toast: PlayerToast) {
        if (!enabled) return

        val extraString = toast.getExtraString("extra_title")

        // A location override needs all three: a nonzero forced location, a toast location that
        // differs from it, and either a forced value other than 33 or a toast type of 17 or 20.
        // For example, with toastLocation 33, a type-17 toast at 32 moves to 33 but a type-18
        // toast stays at 32, while with toastLocation 34 any toast at 32 moves to 34.
        if (toastLocation != 0 && toast.getLocation() != toastLocation && (toastLocation != 33 || (toast.getToastType() == 17 || toast.getToastType() == 20))) {
            toast.setLocation(this.toastLocation)
        }
        // Every displayed toast is logged at error level under the BiliPlayerV2 tag.
        BLog.e("BiliPlayerV2", "player show toast: $extraString")
        toastView?.showToast(toast)
    }
}
