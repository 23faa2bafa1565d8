package com.bilibili.home.ui

import android.app.Activity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/**
 * From the launcher: OK on an anime card of the home feed opens its season page, whose Play opens the
 * PGC player on the season's first episode, which plays it and names it in its result; the menu's episode page
 * plays another episode.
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
            assertEquals(64, core.getCurrentQuality())
            // The player's result names the episode it plays, for the season page.
            assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
            assertEquals("200101", shadowOf(player).resultIntent.getStringExtra("EPISODE_ID"))

            // The menu's first page lists the season's episodes: Up, Up into it, Down to the episodes, Right to EP 2, OK.
            remote.press("UP", "UP", "DOWN", "RIGHT", "OK")
            await("EP 2 playing") { core.getDuration() == 270_000 && core.state == 4 }
            assertEquals("200102", shadowOf(player).resultIntent.getStringExtra("EPISODE_ID"))
        } finally {
            server.stop()
        }
    }
}
