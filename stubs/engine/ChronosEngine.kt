// Stand-in for the Chronos script engine, the native library (libchronos with its JavaScript
// runtime) behind com.bilibili.cron.ChronosView, ChronosPackage and ViewCoordinator, which can't
// be had here. These Robolectric shadows bind the classes' native methods: a view attaches, a
// package file opens and "extracts", a package runs, and every message the app sends is decoded
// from the app's frame (JSON call + named attachments) and kept in plain fields for a test to read
// (Shadow.extract(chronosView)): the packages run, each call, the subtitle set of the last DmView
// reply, the subtitle language of the last configuration, the clock and the play rate. It runs no
// script and draws nothing; each message is answered with an empty result.
package stubs.engine

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.bilibili.cron.ChronosPackage
import com.bilibili.cron.ChronosView
import com.bilibili.player.chronos.model.DmViewReply
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewGroup

private val HANDLES = AtomicLong()

/** One opened package file: where it is and the sandbox it extracts into. */
class OpenedPackage(val file: File, val sandbox: File)

private val PACKAGES = ConcurrentHashMap<Long, OpenedPackage>()

@Implements(value = ChronosView::class, isInAndroidSdk = false)
class ShadowChronosView : ShadowViewGroup() {
    /** One call the app made: the method, its JSON arguments and the attachments by name. */
    class Call(val method: String, val args: JSONObject?, val attachments: Map<String, ByteArray>)

    /** A subtitle of the set the app sent. */
    class Subtitle(val language: String, val url: String, val title: String)

    @Volatile var attached = false
    /** The file of each package run, in order; null entries clear the running package. */
    val packagesRun = CopyOnWriteArrayList<File?>()
    val calls = CopyOnWriteArrayList<Call>()
    @Volatile var subtitles: List<Subtitle> = emptyList()
    @Volatile var subtitleLanguage: String? = null
    @Volatile var clock: Long? = null
    @Volatile var playbackRate: Float? = null
    @Volatile var receiver: ChronosView.OnMessageReceiveListener? = null
    var searchPaths: Array<String> = emptyArray()

    @Implementation
    protected fun nativeAttach(context: Context, @ClassName("com.bilibili.cron.ViewCoordinator") coordinator: Any?): Long {
        attached = true
        return HANDLES.incrementAndGet()
    }

    @Implementation
    protected fun nativeDestroy(ptr: Long) {
        attached = false
        receiver = null
    }

    @Implementation
    protected fun nativeRegisterOnMessageReceiveListener(ptr: Long, listener: ChronosView.OnMessageReceiveListener?) {
        receiver = listener
    }

    @Implementation
    protected fun nativeRunPackage(ptr: Long, chronosPackage: ChronosPackage?): Boolean {
        val opened = chronosPackage?.let { PACKAGES[Shadow.extract<ShadowChronosPackage>(it).ptr] }
        if (chronosPackage != null && opened == null) return false
        packagesRun.add(opened?.file)
        return true
    }

    @Implementation
    protected fun nativeSendMessageAsync(ptr: Long, data: ByteArray, listener: ChronosView.OnMessageHandleCompleteListener?) {
        receive(data)
        if (listener != null) Handler(Looper.getMainLooper()).post { listener.onComplete(EMPTY_RESULT) }
    }

    @Implementation
    protected fun nativeSendMessageSync(ptr: Long, data: ByteArray): ByteArray {
        receive(data)
        return EMPTY_RESULT
    }

    @Implementation
    protected fun nativeSendMessageSyncWithTimeout(ptr: Long, data: ByteArray, timeout: Long): ByteArray =
        nativeSendMessageSync(ptr, data)

    @Implementation
    protected fun nativeSetSearchPath(ptr: Long, paths: Array<String>) {
        searchPaths = paths
    }

    @Implementation
    protected fun nativeGetSearchPaths(ptr: Long): Array<String> = searchPaths

    @Implementation
    protected fun nativeSnapshot(ptr: Long, rawContent: Boolean): Bitmap? = null

    /** Decodes one frame: index 0 is the JSON call, index 1 a named attachment. */
    private fun receive(data: ByteArray) {
        val buf = ByteBuffer.wrap(data)
        var json: String? = null
        val attachments = LinkedHashMap<String, ByteArray>()
        while (buf.remaining() > 5) {
            when (buf.get().toInt()) {
                0 -> json = String(bytes(buf))
                1 -> {
                    buf.int
                    val key = String(bytes(buf))
                    attachments[key] = bytes(buf)
                }
                else -> return
            }
        }
        val call = JSONObject(json ?: return)
        val args = call.optJSONObject("args")
        val method = call.optString("method")
        calls.add(Call(method, args, attachments))
        when (method) {
            "DmView" -> attachments["reply"]?.let { reply ->
                subtitles = DmViewReply.parseFrom(reply).subtitle.subtitlesList.map { Subtitle(it.language, it.subtitleUrl, it.title) }
            }
            "DanmakuConfig" -> args?.optJSONObject("subtitle_config")?.let { config ->
                if (config.has("language")) subtitleLanguage = config.getString("language")
            }
            "PlaybackState" -> if (args != null) {
                if (args.has("current_time")) clock = args.getLong("current_time")
                if (args.has("playback_rate")) playbackRate = args.getDouble("playback_rate").toFloat()
            }
        }
    }

    private fun bytes(buf: ByteBuffer): ByteArray = ByteArray(buf.int).also { buf.get(it) }

    companion object {
        /** A frame holding the JSON `{}`: a result with neither value nor exception. */
        private val EMPTY_RESULT: ByteArray = ByteArrayOutputStream().run {
            val text = "{}".toByteArray()
            write(0)
            write(ByteBuffer.allocate(4).putInt(text.size).array())
            write(text)
            toByteArray()
        }

        @Implementation
        @JvmStatic
        protected fun nativeGetVersion(): String = "stand-in"
    }
}

@Implements(value = ChronosPackage::class, isInAndroidSdk = false)
class ShadowChronosPackage {
    /** The handle native creation gave the package; read through the real object's field. */
    val ptr: Long
        get() = ChronosPackage::class.java.getDeclaredField("nativePtr").apply { isAccessible = true }.getLong(realPackage)

    @org.robolectric.annotation.RealObject
    lateinit var realPackage: ChronosPackage

    @Implementation
    protected fun nativeDestroy(ptr: Long) {
        PACKAGES.remove(ptr)
    }

    @Implementation
    protected fun nativeGetInfo(ptr: Long): String? = PACKAGES[ptr]?.file?.name

    @Implementation
    protected fun nativeSandBoxDirectory(ptr: Long): String? = PACKAGES[ptr]?.sandbox?.path

    /** "Extracts" by making the sandbox directory; false when the package file is gone. */
    @Implementation
    protected fun nativeExtractContentsIfNeeded(ptr: Long): Boolean {
        val opened = PACKAGES[ptr] ?: return false
        return opened.file.isFile && (opened.sandbox.isDirectory || opened.sandbox.mkdirs())
    }

    companion object {
        /** Opens a package file: a handle for an existing file, 0 for none. */
        @Implementation
        @JvmStatic
        protected fun nativeCreateFromFile(path: String, sandboxDir: String): Long {
            val file = File(path)
            if (!file.isFile) return 0
            val handle = HANDLES.incrementAndGet()
            PACKAGES[handle] = OpenedPackage(file, File(sandboxDir, "chronos_sandbox/" + file.name))
            return handle
        }
    }
}

@Implements(className = "com.bilibili.cron.ViewCoordinator", isInAndroidSdk = false)
class ShadowViewCoordinator {
    @Implementation
    protected fun nativeAttach(enableTransparent: Boolean): Long = HANDLES.incrementAndGet()
}
