package com.bilibili.pgc.player

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.View
import android.widget.TextView
import com.bilibili.pgc.detail.BangumiDetailActivity
import com.bilibili.player.PlayerScreens
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.PlayerScreens.startedCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer

/**
 * J16→J17/J20: Play on a season's page starts the PGC player on its first episode, which is resolved, played and
 * reported back; the menu's episode page plays another episode.
 */
@RunWith(RobolectricTestRunner::class)
class SeasonToPlayerTest {

    @Test
    fun seasonPagePlaysAnEpisode() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val detail = Robolectric.buildActivity(BangumiDetailActivity::class.java, Intent().putExtra("seasonId", "2001")).setup().get()
            await("the season page") { PlayerScreens.views(detail.window.decorView, TextView::class.java).any { it.isShown && it.text == "Play" } }
            // A click on its play action.
            (PlayerScreens.views(detail.window.decorView, TextView::class.java).first { it.text == "Play" }.parent as View).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(detail).nextStartedActivityForResult?.intent
                ?: throw AssertionError("Play started no activity")
            assertEquals(BangumiPlayerActivity::class.java.name, started.component!!.className)
            assertEquals("2001", started.getStringExtra("seasonId"))
            assertEquals("200101", started.getStringExtra("episode_id"))

            val player = Robolectric.buildActivity(BangumiPlayerActivity::class.java, started).setup().get()
            val core = startedCore(player)
            await("the episode playing") { core.state == 4 && core.getCurrentPosition() > 0 }
            // EP 1 is 255 s long; the server answers at 720P60.
            assertEquals(255_000, core.getDuration())
            assertEquals(64, core.getCurrentQuality())
            // The player's result names the episode it plays, for the season page.
            val result = shadowOf(player).resultIntent
            assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
            assertEquals("200101", result.getStringExtra("EPISODE_ID"))

            // The menu's first page lists the season's episodes: Up, Up into it, Down to the episodes, Right to EP 2, OK.
            for (key in listOf(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)) {
                press(player, key)
                // The page lays its rows out between presses, as a remote's presses are apart.
                PlayerScreens.pass(300)
            }
            await("EP 2 playing") { core.getDuration() == 270_000 && core.state == 4 }
            assertEquals("200102", shadowOf(player).resultIntent.getStringExtra("EPISODE_ID"))
        } finally {
            server.stop()
        }
    }
}
