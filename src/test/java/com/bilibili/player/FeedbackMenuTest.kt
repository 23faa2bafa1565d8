/*
 * Starts the UGC player on aid 100005, waits for playback, then walks the menu by remote keys to
 * the feedback form. The form must pause the core. The test clicks the form's server-given option,
 * checks the server's record of the post, and then waits for the form to go and playback to
 * return.
 */
package com.bilibili.player

import android.content.Intent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.widget.TextView
import com.bilibili.basecomponent.ui.FeedbackFragment
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.ugc.player.UgcPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/** The menu's feedback page opens the UGC feedback form (paused); an option chosen there is posted, and playback resumes. */
@RunWith(RobolectricTestRunner::class)
class FeedbackMenuTest {

    @Test
    fun feedbackFromTheMenu() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val activity = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100005")).setup().get()
            val core = startedCore(activity)
            await("playback") { core.state == 4 && core.getCurrentPosition() > 0 }

            // Tabs: quality, speed, feedback.
            press(activity, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER)
            await("the feedback form") { activity.supportFragmentManager.findFragmentByTag("BaseFragment") is FeedbackFragment }
            await("the pause") { core.state == 5 }
            val form = activity.supportFragmentManager.findFragmentByTag("BaseFragment") as FeedbackFragment
            // The UGC form's options come from the server (feedback_type 2).
            await("the form's options") { PlayerScreens.views(form.requireView(), TextView::class.java).any { it.text == "The video does not play" } }
            PlayerScreens.views(form.requireView(), TextView::class.java).first { it.text == "The video does not play" }.performClick()

            await("the posted feedback") { server.feedback.isNotEmpty() }
            // single fails if more than one post arrived, so the one click must post exactly once.
            val sent = server.feedback.single().params
            assertEquals("2", sent["feedback_type"])
            assertEquals("100005", sent["aid"])
            // Either flag ends the wait: isRemoving holds while the fragment is being removed, and
            // isAdded turns false once it is gone.
            await("the form closed and playback resumed") { form.isRemoving || !form.isAdded }
            await("playback resumed") { core.state == 4 }
        } finally {
            server.stop()
        }
    }
}
