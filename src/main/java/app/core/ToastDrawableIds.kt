package app.core

import com.bstar.intl.tv.R

/**
 * Drawables of the player toasts and the seek bar. Each member names the app's R value of the same
 * name.
 */
object ToastDrawableIds {
    @JvmField val actionMessageBackground = R.drawable.actionMessageBackground
    @JvmField val seek_paused = R.drawable.seek_paused
    @JvmField val seek_playing = R.drawable.seek_playing
    @JvmField val toastBackground = R.drawable.toastBackground
}
