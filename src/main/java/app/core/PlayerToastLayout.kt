/*
 * A FrameLayout that hosts player toasts and routes each PlayerToast by its location. It creates a
 * left toast view or a center toast view on first use. attachToPlayer must come before showToast,
 * because showToast reads playerContainer. release detaches the layout from the toast layer,
 * ignores later toasts and clears pending handler work. A screen mode change rescales existing
 * views and sets the bottom padding, unless setPadding(Rect) has stored an explicit rect.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bilibili.player.container.config.ScreenModeType
import com.bilibili.player.container.toast.PlayerToast
import com.bilibili.player.container.toast.widget.left.LeftToastView
import com.priletix.framework.base.BiliContext

class PlayerToastLayout(context: Context) :
    FrameLayout(context), ToastRenderer, ScreenModeObserver {
  var centerToastView: PlayerToastView? = null
  var childViews: MutableMap<Int, View> = LinkedHashMap()
  lateinit var playerContainer: PlayerContainer
  /**
   * Once set by release it is never reset, so showToast stays a no-op for good.
   */
  var released: Boolean = false
  /**
   * Non-null after setPadding(Rect); from then on, mode changes rescale views but no longer
   * overwrite the padding.
   */
  var paddingRect: Rect? = null
  var leftToastView: LeftToastView? = null
  var currentScreenMode: ScreenModeType = ScreenModeType.THUMB
  /**
   * The handler runs on the main looper and is shared with LeftToastView; release removes all of
   * its callbacks.
   */
  var toastHandler: Handler = Handler(Looper.getMainLooper())

  override fun setScreenModeType(screenModeType: ScreenModeType) {
    // Repeating the current mode is skipped, so views are not rescaled again.
    if (screenModeType != this.currentScreenMode) {
      this.currentScreenMode = screenModeType
      this.updatePaddingForMode(screenModeType)
    }
  }

  override fun attachToPlayer(player: PlayerContainer) {
    this.playerContainer = player
    (player.toastLayer as? PlayerToastLayer)?.toastView = this
  }

  override fun hideToasts() {
    if (this.leftToastView != null) {
      this.leftToastView!!.hideAll()
    }

    if (this.centerToastView != null) {
      this.centerToastView!!.hideView()
    }
  }

  /**
   * Only landscape fullscreen and thumb change anything, and padding is set only when a left view
   * exists. Example: THUMB with a left view and no rect gives scale 0.8 and a 36dp bottom padding.
   */
  fun updatePaddingForMode(screenModeType: ScreenModeType?) {
    if (screenModeType === ScreenModeType.LANDSCAPE_FULLSCREEN) {
      if (this.leftToastView != null) {
        this.leftToastView!!.applyScale(1.0f)
        if (this.paddingRect == null) {
          setPadding(0, 0, 0, NO_PADDING)
        }
      }

      if (this.centerToastView != null) {
        this.centerToastView!!.applyScale(1.0f)
      }
    } else if (screenModeType === ScreenModeType.THUMB) {
      if (this.leftToastView != null) {
        this.leftToastView!!.applyScale(0.8f)
        if (this.paddingRect == null) {
          setPadding(0, 0, 0, TOAST_BOTTOM_PADDING)
        }
      }

      if (this.centerToastView != null) {
        this.centerToastView!!.applyScale(0.8f)
      }
    }
  }

  fun setPadding(rect: Rect) {
    this.paddingRect = rect
    this.setPadding(rect.left, rect.top, rect.right, rect.bottom)
  }

  override fun showToast(playerToast: PlayerToast) {
    if (!this.released) {
      // Locations other than 32 and 33 are ignored.
      when (playerToast.location) {
        32 -> {
          if (this.leftToastView == null) {
            this.leftToastView = LeftToastView(this.playerContainer.context, this, this.toastHandler)
            // The new view takes the current mode's scale and padding right away instead of
            // waiting for the next mode change.
            this.updatePaddingForMode(this.currentScreenMode)
          }

          this.leftToastView!!.display(playerToast)
        }

        33 -> {
          if (this.centerToastView == null) {
            this.centerToastView = PlayerToastView(this.playerContainer.context, this)
            this.updatePaddingForMode(this.currentScreenMode)
          }

          this.centerToastView!!.show(playerToast)
        }
      }
    }
  }

  override fun release() {
    this.released = true
    (this.playerContainer.toastLayer as? PlayerToastLayer)?.toastView = null
    if (this.leftToastView != null) {
      this.leftToastView!!.hideAll()
    }
    if (this.centerToastView != null) {
      this.centerToastView!!.cancelHide()
    }

    // Drops delayed posts still queued on this handler, such as pending hides.
    this.toastHandler.removeCallbacksAndMessages(null)
  }

  /**
   * The dp sizes are converted to pixels once, when the class loads, using the application
   * context.
   */
  companion object {
    val NO_PADDING = 0
    val TOAST_MAX_WIDTH: Int =
      DimensionUtils.dpToPx(BiliContext.application(), 238f).toInt()
    val TOAST_BOTTOM_PADDING: Int =
      DimensionUtils.dpToPx(BiliContext.application(), 36f).toInt()
    val TOAST_MARGIN: Int =
      DimensionUtils.dpToPx(BiliContext.application(), 8f).toInt()
  }
}
