package com.bilibili.basecomponent.ui

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.DismissListener
import app.core.LoginSuccessListener
import com.bstar.intl.tv.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A TV remote for the login tests: keys go to the top window as the device delivers them, an unhandled
 * D-pad press moves focus as the view root does, and text is committed into the focused field as an
 * input method does.
 */
internal object Remote {

    /** A plain FragmentActivity in the app's theme, as the players host the login dialog. */
    fun hostActivity(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    /** Shows the login dialog as the player does; [events] gets "login" and "dismiss" as they are told. */
    fun showLoginDialog(activity: FragmentActivity, events: MutableList<String>): LoginFragment {
        val dialog = LoginFragment()
        dialog.setLoginListener(object : LoginSuccessListener {
            override fun onLoginSuccess() { events += "login" }
        })
        dialog.setDismissListener(object : DismissListener {
            override fun onDismiss() { events += "dismiss" }
        })
        dialog.showNow(activity.supportFragmentManager, "BaseFragment")
        idle()
        return dialog
    }

    fun press(vararg keys: Int) {
        for (key in keys) {
            val root = topWindow()
            val handled = root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            val direction = when (key) {
                KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
                KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
                KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
                KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
                else -> null
            }
            if (!handled && direction != null) {
                val focused = root.findFocus()
                (focused?.focusSearch(direction)
                    ?: (root as ViewGroup).focusSearch(focused, direction))?.requestFocus(direction)
            }
            root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
            idle()
        }
    }

    /** Commits [text] into the focused field. */
    fun type(text: String) {
        val field = topWindow().findFocus() as? TextView ?: error("no field has focus: ${topWindow().findFocus()}")
        field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
        idle()
    }

    fun focused(): View? = topWindow().findFocus()

    /** The text of the last toast shown. */
    fun toastText(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it) }?.joinToString(" ")

    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs the main looper, its clock going on as the device's does, until [done], the network answering on its
     * own threads; fails after 10 s.
     */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** Lets [seconds] of the device clock pass (timers, polls). */
    fun advance(seconds: Long) {
        repeat(seconds.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun topWindow(): View =
        WindowManagerGlobal.getInstance().windowViews.last { it.isShown }
}
