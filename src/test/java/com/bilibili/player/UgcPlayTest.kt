package com.bilibili.player

import android.content.Intent
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_ENTER
import app.core.ThreadPools
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.player.widget.PlayerSeekbarLayout
import com.bilibili.ugc.player.UgcPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A UGC video from its aid plays at the server's quality; OK and Enter pause and resume; Back hides the controls, then closes. */
@RunWith(RobolectricTestRunner::class)
class UgcPlayTest {

    @Test
    fun playsPausesResumesAndCloses() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val activity = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100001")).setup().get()
            val core = startedCore(activity)
            await("playback past zero") { core.state == 4 && core.getCurrentPosition() > 0 }
            // The server answers the default request with 720P60 (qn 64); the resource plays that stream.
            assertEquals(64, core.getCurrentQuality())
            assertEquals(64, core.getMediaResource()!!.currentPlayIndex!!.quality)
            assertEquals(7 * 60_000, core.getDuration())
            // The player's pool, where resolving runs, runs its tasks side by side: two that wait for each other both end.
            val both = CountDownLatch(2)
            val tasks = (1..2).map { ThreadPools.playerExecutor.submit(Callable { both.countDown(); both.await(5, TimeUnit.SECONDS) }) }
            assertEquals(listOf(true, true), tasks.map { it.get() })

            press(activity, KEYCODE_DPAD_CENTER)
            await("pause on OK") { core.state == 5 }
            val pausedAt = core.getCurrentPosition()
            PlayerScreens.pass(2000)
            assertEquals(pausedAt, core.getCurrentPosition())
            press(activity, KEYCODE_ENTER)
            await("resume on Enter") { core.state == 4 && core.getCurrentPosition() > pausedAt }

            // Right seeks forward on the seek bar, 10 s or more at once.
            val before = core.getCurrentPosition()
            press(activity, KEYCODE_DPAD_RIGHT)
            assertTrue(PlayerScreens.isShown(activity, PlayerSeekbarLayout::class.java))
            // Within a second of wall time, less than the 10 s the bar steps by, however the clock runs.
            await("the seek forward", timeoutMs = 1_000) { core.getCurrentPosition() >= before + 10_000 }
            press(activity, KEYCODE_DPAD_CENTER)
            await("pause after the seek") { core.state == 5 }
            PlayerScreens.pass(500)
            assertEquals(5, core.state)
            press(activity, KEYCODE_DPAD_CENTER)
            await("resume") { core.state == 4 }

            // Back with the controls shown hides them; Back again closes the player.
            press(activity, KEYCODE_DPAD_RIGHT)
            assertTrue(PlayerScreens.isShown(activity, PlayerSeekbarLayout::class.java))
            press(activity, KEYCODE_BACK)
            assertFalse(PlayerScreens.isShown(activity, PlayerSeekbarLayout::class.java))
            assertFalse(activity.isFinishing)
            press(activity, KEYCODE_BACK)
            assertTrue(activity.isFinishing)
        } finally {
            server.stop()
        }
    }
}
