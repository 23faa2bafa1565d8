/*
 * Drives the app from launch through the remote. Once the feed shows, OK on the focused card
 * starts the UGC player with that card's aid, and the test waits until the player's core plays
 * past zero. The server starts first and is stopped in finally, whatever fails.
 */
package com.bilibili.home.ui

import androidx.fragment.app.FragmentActivity
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.ugc.player.UgcPlayerActivity
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/** From the launcher: OK on the feed's first UGC card opens the UGC player on its aid, which plays it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchUgcCardTest {

    @Test
    fun homeCardPlaysTheVideo() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Rainy Cafe Ambience" in remote.texts() }
            // Focus starts on the first card, and its texts are the title and the length.
            assertEquals(listOf("Rainy Cafe Ambience", "15:00"), remote.textsIn(remote.focused()))
            remote.press("OK")
            val player = remote.activity
            assertEquals(UgcPlayerActivity::class.java, player.javaClass)
            assertEquals("100012", player.intent.getStringExtra("aid"))
            val core = startedCore(player as FragmentActivity)
            await("playback past zero") { core.state == 4 && core.getCurrentPosition() > 0 }
            // 900_000 ms is 15 minutes, the 15:00 that the card showed.
            assertEquals(900_000, core.getDuration())
        } finally {
            server.stop()
        }
    }
}
