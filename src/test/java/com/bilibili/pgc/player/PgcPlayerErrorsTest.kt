/*
 * Opens the PGC player activity straight from intents for two episodes of season 2001. For the
 * first episode, the server fails its playurl requests; the test waits for the load-fail view,
 * presses centre and waits for the login fragment. For the second episode, the test checks that
 * the error dialog shows, that no player fragment was added and that the activity stays open.
 */
package com.bilibili.pgc.player

import android.content.Intent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import app.core.ErrorDialog
import com.bilibili.basecomponent.ui.LoginFragment
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.widget.PlayerLoadFailLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import java.net.URL

/**
 * PGC player errors: the server's login-needed code on resolving an episode reaches the player's error path, whose
 * Login button opens the login dialog; a VIP-badged episode without a login opens the error dialog and plays nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PgcPlayerErrorsTest {

    @Test
    fun loginCodeAndBadgedEpisode() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            // The resolver tries twice.
            URL("${server.baseUrl}stub/fail?path=intl/ott/pgc/playurl&code=10025003&count=2").readText()
            val intent = Intent().putExtra("seasonId", "2001").putExtra("episode_id", "200102")
            val player = Robolectric.buildActivity(BangumiPlayerActivity::class.java, intent).setup().get()
            await("the load-fail view") { player.findViewById<PlayerLoadFailLayout>(com.bstar.intl.tv.R.id.load_fail_layout).isShown }
            // The login fragment is looked up by the tag BaseFragment, the same tag that the
            // feedback and quality tests use for their dialogs.
            press(player, KEYCODE_DPAD_CENTER)
            await("the login dialog") { player.supportFragmentManager.findFragmentByTag("BaseFragment") is LoginFragment }

            val vip = Intent().putExtra("seasonId", "2001").putExtra("episode_id", "200105")
            val locked = Robolectric.buildActivity(BangumiPlayerActivity::class.java, vip).setup().get()
            // getLatestDialog returns the last dialog of the whole run, so the check covers both
            // its type and that it is still showing.
            await("the error dialog") { ShadowDialog.getLatestDialog() is ErrorDialog && ShadowDialog.getLatestDialog().isShowing }
            // No player fragment under player_fragment means that no playback was set up.
            assertTrue(locked.supportFragmentManager.findFragmentByTag("player_fragment") == null)
            assertFalse(locked.isFinishing)
        } finally {
            server.stop()
        }
    }
}
