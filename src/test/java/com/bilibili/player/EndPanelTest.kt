package com.bilibili.player

import android.content.Intent
import com.bstar.intl.tv.R
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.ugc.player.UgcPlayerActivity
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/** A video played to its end completes and shows the end-of-play panel over it, and the player stays open. */
@RunWith(RobolectricTestRunner::class)
class EndPanelTest {

    @Test
    fun endPanelAtCompletion() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            // 100007 is 12 s long.
            val activity = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100007")).setup().get()
            val core = startedCore(activity)
            await("playback") { core.state == 4 }
            assertFalse(panelShown(activity))
            await("completion", timeoutMs = 30_000, stepMs = 200) { core.state == 6 }
            await("the end panel") { panelShown(activity) }
            // The core reads the player's position at most once in 500 ms of wall time, in which the test's clock
            // may have run on by seconds: the position is asked once that has passed.
            Thread.sleep(500)
            assertTrue(core.getCurrentPosition() >= 11_500)
            assertFalse(activity.isFinishing)
        } finally {
            server.stop()
        }
    }

    /** The end-of-play panel (the unite scene's pause widget) over the video. */
    private fun panelShown(activity: UgcPlayerActivity): Boolean =
        activity.findViewById<android.view.View>(R.id.pause_widget)?.isShown == true
}
