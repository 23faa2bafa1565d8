package app.core

import android.content.Intent
import android.os.Looper
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.ugc.player.UgcPlayerActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer

/**
 * A UGC video played and left sends the start heartbeat and the click when it starts, the end
 * heartbeat with the position reached when the player stops, and leaves that position in the watch
 * history.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackReportTest {

    @Test
    fun playedVideoLeavesHeartbeatsClickAndHistory() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), UgcPlayerActivity::class.java)
                .putExtra("aid", "100007")
            val controller = Robolectric.buildActivity(UgcPlayerActivity::class.java, intent).setup()
            // The player draws into a SurfaceView: give it the surface a device would.
            startedCore(controller.get())

            waitFor("the start heartbeat and the click") { server.heartbeats.isNotEmpty() && server.clicks.isNotEmpty() }
            val start = server.heartbeats.first()
            assertEquals("100007", start.params["aid"])
            assertEquals("0", start.params["played_time"])
            assertEquals("100007", server.clicks.single().params["aid"])

            // Let it play a few seconds, then leave the player.
            val until = System.currentTimeMillis() + 3_000
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            controller.pause().stop().destroy()

            waitFor("the end heartbeat and the history record") {
                server.heartbeats.size >= 2 && server.history.any { it.progress > 0 }
            }
            val end = server.heartbeats.last()
            assertEquals("100007", end.params["aid"])
            val reached = end.params["last_play_progress_time"]!!.toInt()
            assertTrue("position reached: $reached", reached > 0)
            val record = server.history.first()
            assertEquals("100007", record.rId)
            assertEquals(3, record.type)
            assertEquals(reached, record.progress)
        } finally {
            server.stop()
        }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
        fail("$what did not reach the server within 15 s")
    }
}
