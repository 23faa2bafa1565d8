/*
 * Runs the UGC player activity against the replacement server through two error cases in a single
 * test, each checked by whether the load-fail layout is shown. The first case has one busy answer
 * cleared by OK on the fail view. The second asks for a video id the server lacks and checks the
 * fail view's texts and close action. The server is stopped in finally, so a failed assertion does
 * not leave it running.
 */
package com.bilibili.player

import android.content.Intent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.widget.TextView
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.player.widget.PlayerLoadFailLayout
import com.bilibili.ugc.player.UgcPlayerActivity
import com.bstar.intl.tv.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer
import java.net.URL

/** UGC player errors: a -504 from the server offers a retry that then plays; a video the server doesn't have (-404) offers only to close. */
@RunWith(RobolectricTestRunner::class)
class UgcPlayerErrorsTest {

    @Test
    fun retryAndClose() {
        val server = ReplacementServer.start()
        // Set before any activity is built, so the app's API calls go to this server.
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            // readText sends the arming request and waits for its answer, so the single failure is
            // in place before the activity loads; count=1 lets the retry through.
            URL("${server.baseUrl}stub/fail?path=intl/ott/ugc/view&code=-504&count=1").readText()
            val busy = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100008")).setup().get()
            await("the load-fail view") { failShown(busy) }
            // OK on the fail view asks for the load again, which now succeeds.
            press(busy, KEYCODE_DPAD_CENTER)
            val core = startedCore(busy)
            // Waits until the started core reports state 4.
            await("playback after the retry") { core.state == 4 }
            assertFalse(failShown(busy))

            val missing = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "999999")).setup().get()
            await("the load-fail view") { failShown(missing) }
            // Collects every TextView text under the fail layout; the list is each assertion's
            // message so a failure shows the screen.
            val texts = PlayerScreens.views(missing.findViewById(R.id.load_fail_layout), TextView::class.java).map { it.text.toString() }
            assertTrue(texts.toString(), texts.contains(missing.getString(R.string.moduleugc_404_ugc)))
            assertTrue(texts.toString(), texts.contains(missing.getString(R.string.moduleugc_close_page)))
            press(missing, KEYCODE_DPAD_CENTER)
            assertTrue(missing.isFinishing)
        } finally {
            server.stop()
        }
    }

    /**
     * isShown is true only when this view and all its ancestors are visible.
     */
    private fun failShown(activity: UgcPlayerActivity) =
        activity.findViewById<PlayerLoadFailLayout>(R.id.load_fail_layout).isShown
}
