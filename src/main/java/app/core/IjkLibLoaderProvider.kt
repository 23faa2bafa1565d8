package app.core

import android.content.Context
import tv.danmaku.ijk.media.player.IjkLibLoader

/** Gives ijkplayer the loader of its native libraries: System.loadLibrary by name. */
object IjkLibLoaderProvider {
    private val loader = IjkLibLoader { libName -> System.loadLibrary(libName) }

    @JvmStatic
    fun load(context: Context): IjkLibLoader = loader
}
