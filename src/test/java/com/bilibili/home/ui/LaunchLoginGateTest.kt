package com.bilibili.home.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.TokenManager
import com.bilibili.basecomponent.ui.LoginFragment
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.player.PlayerScreens.views
import com.bstar.intl.tv.R
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.ReplacementServer

/**
 * From the launcher: in the player of a home card, the quality that needs a login opens the login dialog and
 * pauses; logging in by email there closes it with a toast, and playback goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchLoginGateTest {

    @Test
    fun loginFromThePlayer() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Rainy Cafe Ambience" in remote.texts() }
            remote.press("OK")
            val player = remote.activity as FragmentActivity
            val core = startedCore(player)
            await("playback") { core.state == 4 && core.getCurrentPosition() > 0 }
            assertEquals(64, core.getCurrentQuality())

            // The menu's quality page opens on the playing 720P60; left of it, 1080P carries the "Login" badge.
            remote.press("UP", "UP", "LEFT", "OK")
            val gate = player.supportFragmentManager.findFragmentByTag("BaseFragment")
            assertTrue(gate is LoginFragment)
            await("the pause") { core.state == 5 }

            remote.press("RIGHT", "RIGHT", "ENTER", "DOWN")
            assertEquals(R.id.email_input, remote.focused()!!.id)
            remote.type("alice@example.com").press("DOWN").type("alice123").press("DOWN", "ENTER")
            remote.waitFor("the dialog to close") { !gate!!.isAdded }
            val toast = views(ShadowToast.getLatestToast().view!!, TextView::class.java).map { it.text.toString() }
            assertEquals(listOf(player.getString(R.string.toast_logged_in)), toast)
            assertEquals(10001L, server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!.mid)
            // The dialog's dismissal resumes playback.
            await("playback again") { core.state == 4 }
        } finally {
            server.stop()
        }
    }
}
