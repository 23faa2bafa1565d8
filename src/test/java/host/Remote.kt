package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.WeakHashMap

/**
 * The host's remote control, as a TV gives it: the app is started from its launcher activity, keys
 * go to the focused window (D-pad, OK, Back), text is committed to the focused edit field as an
 * input method does, and started activities are brought up in turn. Windows are not in touch mode, each
 * SurfaceView that comes on screen gets its surface, and the app's clock keeps pace with the wall clock, as on a
 * device. It holds no app logic.
 */
class Remote {
    private val stack = ArrayList<ActivityController<out Activity>>()

    /** Each stacked activity's start intent and request code (negative when no result was asked for). */
    private val requests = ArrayList<Pair<Intent, Int>>()

    /** The intents of the activities the app started, in order. */
    val started = ArrayList<Intent>()

    /** Whether started activities are brought up (else they are only recorded in [started]). */
    var follow = true

    /** The wall time of the last round of [step]. */
    private var clockAt = 0L

    /** When each toast was first seen shown (wall time). */
    private val toastsSeen = LinkedHashMap<Toast, Long>()

    /** The activity on top. */
    val activity: Activity get() = stack.last().get()

    /** Starts the activity that the manifest names for the launcher. */
    fun launch(): Remote {
        // A TV has no touch screen: its windows are never in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        start(intent.setClassName(info.packageName, info.name))
        return this
    }

    /** Presses and releases a named key: UP, DOWN, LEFT, RIGHT, OK, ENTER, BACK, MENU. */
    fun press(name: String): Remote {
        val code = KEYS[name.uppercase()] ?: throw IllegalArgumentException("Unknown key $name")
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            // Through the window's input stages, as the system delivers keys: the views first, then
            // the window's own focus navigation for D-pad keys nobody took.
            val root = topRoot() ?: throw IllegalStateException("No window to take the key")
            if (!root.hasWindowFocus()) {
                // The top window is the focused one, as the window manager has it.
                root.viewRootImpl.windowFocusChanged(true)
                shadowOf(Looper.getMainLooper()).idle()
            }
            root.viewRootImpl.dispatchInputEvent(KeyEvent(now, now, action, code, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        settle()
        return this
    }

    /** Presses each key in turn. */
    fun press(vararg names: String): Remote = apply { names.forEach { press(it) } }

    /** Commits the text to the focused edit field, as an input method does. */
    fun type(text: String): Remote {
        val field = focused() as? TextView ?: throw IllegalStateException("No edit field has focus: ${describe(focused())}")
        field.onCreateInputConnection(EditorInfo())?.commitText(text, 1)
            ?: throw IllegalStateException("${describe(field)} takes no input")
        settle()
        return this
    }

    /** A key name or a text to type, as the start command reads its arguments. */
    fun play(arg: String): Remote = if (arg.uppercase() in KEYS) press(arg) else type(arg)

    /** Lets the app run: main-looper work, timers and animations, and network answers. */
    fun settle(millis: Long = 1500): Remote {
        val end = System.currentTimeMillis() + millis
        do step() while (System.currentTimeMillis() < end)
        return this
    }

    /** Waits (bounded) until the condition holds, letting the app run meanwhile. */
    fun waitFor(what: String, seconds: Long = 10, condition: () -> Boolean): Remote {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out after ${seconds}s waiting for $what; screen: ${texts()}")
            step()
        }
        return this
    }

    /**
     * One round of the app's running: its clock moves on by the wall time since the last round (a tenth of a second
     * at first, a second at most), then the activities it started, new surfaces and toasts shown are taken up.
     */
    private fun step() {
        val now = System.currentTimeMillis()
        val passed = if (clockAt == 0L) 100 else (now - clockAt).coerceIn(1, 1000)
        clockAt = now
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(passed))
        followActivities()
        roots().forEach(::giveSurfaces)
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.forEach { toastsSeen.putIfAbsent(it, now) }
        Thread.sleep(30)
    }

    /** The view that has focus in the top window. */
    fun focused(): View? = topRoot()?.findFocus()

    /** The texts of the text views on screen, in the top activity's window and those above it, top window last. */
    fun texts(): List<String> = roots().flatMap { root -> shownTexts(root) }

    /** The texts of the toasts showing now: not cancelled, and shown less than their duration ago. */
    fun toasts(): List<String> = toastsSeen.filter { (toast, seen) ->
        !shadowOf(toast).isCancelled && System.currentTimeMillis() - seen < if (toast.duration == Toast.LENGTH_LONG) 3500 else 2000
    }.keys.flatMap { toast -> toast.view?.let { view -> textsWhere(view) { it.visibility == View.VISIBLE } }.orEmpty() }

    /** The texts on screen inside one view. */
    fun textsIn(view: View?): List<String> = view?.let { shownTexts(it) }.orEmpty()

    /** A view's class and id name, as printed after each key. */
    fun describe(view: View?): String {
        view ?: return "nothing"
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val texts = textsIn(view).take(3)
        return view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (if (texts.isEmpty()) "" else " $texts")
    }

    /** The screen as it is drawn now: each window's decor view drawn at its place (needs native graphics). */
    fun screenshot(): Bitmap {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots()) {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    /** Writes the screen to a PNG file. */
    fun writePng(file: File) {
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { screenshot().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun start(intent: Intent, requestCode: Int = -1) {
        requests += intent to requestCode
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack += Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * Brings up activities the app started, and returns to the one below when the top finishes, handing it the
     * top's result when one was asked for.
     */
    private fun followActivities() {
        val top = stack.lastOrNull() ?: return
        shadowOf(top.get()).nextStartedActivity?.let {
            val request = shadowOf(top.get()).nextStartedActivityForResult
            started += it
            if (follow) start(it, request.requestCode)
            return
        }
        if (top.get().isFinishing && stack.size > 1) {
            top.pause().stop().destroy()
            stack.removeAt(stack.size - 1)
            val (intent, requestCode) = requests.removeAt(requests.size - 1)
            stack.last().restart().resume()
            if (requestCode >= 0) shadowOf(stack.last().get()).receiveResult(intent, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent)
        }
    }

    /** The root views of the shown windows from the top activity's up (a stopped activity's stays shown here), bottom first. */
    private fun roots(): List<View> = windowViews().let { it.drop(it.indexOf(activity.window.decorView).coerceAtLeast(0)) }.filter { it.isShown }

    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val field = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(global) as List<View>).toList()
    }

    private fun topRoot(): View? = roots().lastOrNull {
        val lp = it.layoutParams as? WindowManager.LayoutParams
        lp == null || lp.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0
    }

    private fun shownTexts(view: View): List<String> = textsWhere(view) { it.isShown && it.getGlobalVisibleRect(Rect()) }

    /** The texts of the text views under [view]; a view that [visible] does not pass is left out with all under it. */
    private fun textsWhere(view: View, visible: (View) -> Boolean): List<String> = when {
        !visible(view) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { textsWhere(view.getChildAt(it), visible) }
        else -> emptyList()
    }

    companion object {
        /** The SurfaceViews that have been given their surface. */
        private val surfaced: MutableSet<SurfaceView> = Collections.newSetFromMap(WeakHashMap())

        /**
         * Gives each SurfaceView under [root] that is on screen with a size its surface, once, as a device's window
         * system does: created, then changed to the view's size.
         */
        fun giveSurfaces(root: View) {
            if (root is ViewGroup) (0 until root.childCount).forEach { giveSurfaces(root.getChildAt(it)) }
            if (root !is SurfaceView || !root.isShown || root.width == 0 || root.height == 0 || !surfaced.add(root)) return
            val holder = shadowOf(root).fakeSurfaceHolder
            for (callback in holder.callbacks.toList()) {
                callback.surfaceCreated(holder)
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, root.width, root.height)
            }
        }

        val KEYS = mapOf(
            "UP" to KeyEvent.KEYCODE_DPAD_UP,
            "DOWN" to KeyEvent.KEYCODE_DPAD_DOWN,
            "LEFT" to KeyEvent.KEYCODE_DPAD_LEFT,
            "RIGHT" to KeyEvent.KEYCODE_DPAD_RIGHT,
            "OK" to KeyEvent.KEYCODE_DPAD_CENTER,
            "ENTER" to KeyEvent.KEYCODE_ENTER,
            "BACK" to KeyEvent.KEYCODE_BACK,
            "MENU" to KeyEvent.KEYCODE_MENU,
        )
    }
}
