package app.core

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

/**
 * The image loader's process-wide setup (BiliImageView and its requests): the application context
 * and the loader's settings. Until [initialize] has run, requests are dropped with a log line.
 */
object AppEnvironment {
    @Volatile
    private var context: Context? = null

    val appContext: Context
        get() = checkNotNull(context) { "AppEnvironment.initialize has not run" }

    /** The settings given to [initialize]; null before. */
    @Volatile
    var imageConfig: ImageLoaderConfig? = null
        private set

    val config: ImageLoaderConfig? get() = imageConfig

    fun isInitialized(): Boolean = context != null

    /**
     * Keeps the application context and settings, and starts Fresco if nothing has yet. Fresco keeps
     * encoded images in Java buffers (BUFFER_MEMORY) instead of its native memory chunks, so loading
     * needs no native library.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(context: Context, config: ImageLoaderConfig = ImageLoaderConfig()) {
        val app = context.applicationContext ?: context
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        }
        imageConfig = config
        this.context = app
    }
}

/** Settings of the image loader; [logSink] receives its logs instead of logcat. */
class ImageLoaderConfig(val logSink: ImageRequestLogger.LogSink? = null)
