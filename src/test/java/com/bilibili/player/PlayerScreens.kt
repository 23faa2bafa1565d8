package com.bilibili.player

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.core.ControlContainer
import app.core.PlayerCoreService
import com.bilibili.player.container.PlayerFragment
import host.Remote
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the player tests share: waiting on the main looper, remote keys, the player's surface and core. */
object PlayerScreens {

    /** Idles the main looper, its clock stepping [stepMs] a round, until [cond] holds; fails after [timeoutMs] of wall time. */
    fun await(what: String, timeoutMs: Long = 15_000, stepMs: Long = 50, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        }
        if (!cond()) fail("timed out waiting for $what")
    }

    /** Lets [ms] of the main looper's clock pass. */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** One press of a remote key, down and up, through the window's input stages as the device delivers keys. */
    fun press(activity: Activity, vararg codes: Int) {
        val root = activity.window.decorView
        if (!root.hasWindowFocus()) root.viewRootImpl.windowFocusChanged(true)
        for (code in codes) {
            for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                val now = SystemClock.uptimeMillis()
                root.viewRootImpl.dispatchInputEvent(KeyEvent(now, now, action, code, 0))
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    fun <T : View> views(root: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) out.add(type.cast(v)!!)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Waits for the player fragment, gives its SurfaceView the surface a device would, and returns the player core. */
    fun startedCore(activity: FragmentActivity): PlayerCoreService {
        await("the player fragment") { activity.supportFragmentManager.findFragmentByTag("player_fragment") != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag("player_fragment") as PlayerFragment
        await("the surface view") { views(activity.window.decorView, SurfaceView::class.java).any { it.width > 0 } }
        Remote.giveSurfaces(activity.window.decorView)
        val field = PlayerFragment::class.java.getDeclaredField("playerCore").apply { isAccessible = true }
        return (field.get(fragment) as ControlContainer).playerCoreService
    }

    fun isShown(activity: Activity, type: Class<out View>) = views(activity.window.decorView, type).any { it.isShown }
}
