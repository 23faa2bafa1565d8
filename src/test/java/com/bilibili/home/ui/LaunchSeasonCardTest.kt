package com.bilibili.home.ui

import androidx.fragment.app.FragmentActivity
import com.bilibili.pgc.detail.BangumiDetailActivity
import com.bilibili.pgc.player.BangumiPlayerActivity
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.startedCore
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/**
 * J3→J16→J17 from the launcher: OK on an anime card of the home feed opens its season page, whose Play opens the
 * PGC player on the season's first episode, which plays it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchSeasonCardTest {

    @Test
    fun homeCardOpensTheSeasonAndPlaysAnEpisode() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Starlight Academy" in remote.texts() }
            remote.press("DOWN")
            assertEquals("Starlight Academy", remote.textsIn(remote.focused()).last())
            remote.press("OK")
            val detail = remote.activity
            assertEquals(BangumiDetailActivity::class.java, detail.javaClass)
            assertEquals("2001", detail.intent.getStringExtra("seasonId"))
            remote.waitFor("the season page") { "Play" in remote.textsIn(remote.focused()) }

            remote.press("OK")
            val player = remote.activity
            assertEquals(BangumiPlayerActivity::class.java, player.javaClass)
            assertEquals("2001", player.intent.getStringExtra("seasonId"))
            assertEquals("200101", player.intent.getStringExtra("episode_id"))
            val core = startedCore(player as FragmentActivity)
            await("the episode playing") { core.state == 4 && core.getCurrentPosition() > 0 }
            // EP 1 of season 2001 is 255 s long.
            assertEquals(255_000, core.getDuration())
        } finally {
            server.stop()
        }
    }
}
