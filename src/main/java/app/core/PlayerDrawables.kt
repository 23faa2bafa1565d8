package app.core

import com.bstar.intl.tv.R

/**
 * Drawables of the player seek bar: seekThumb is a bitmap, seekProgress a layer list. Each member
 * names the app's R value of the same name.
 */
object PlayerDrawables {
    @JvmField val seekProgress = R.drawable.seekProgress
    @JvmField val seekThumb = R.drawable.seekThumb
}
