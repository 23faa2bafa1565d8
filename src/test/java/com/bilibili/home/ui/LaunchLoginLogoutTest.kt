package com.bilibili.home.ui

import android.view.View
import android.widget.TextView
import app.core.TokenManager
import com.bilibili.home.view.HomeTabTextView
import com.bilibili.player.PlayerScreens.views
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/**
 * From the launcher: the home Login tab signs in by email, the user shows in the tab bar, the
 * signed-in panel's Log out clears the token and resets the tab; its agreement links open the privacy policy
 * (type 200) and, left of it, the user agreement (type 100).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchLoginLogoutTest {

    @Test
    fun emailLoginShowsTheUserAndLogsOut() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Rainy Cafe Ambience" in remote.texts() }
            remote.press("LEFT", "UP", "UP")
            assertEquals(listOf("Log in"), remote.textsIn(remote.focused()))
            // Into the tab's page: Google, Phone, Email; OK on Email shows its form.
            remote.press("RIGHT", "RIGHT", "RIGHT", "ENTER", "DOWN")
            assertEquals("email_input", idOf(remote.focused()))
            remote.type("alice@example.com").press("DOWN").type("alice123").press("DOWN", "ENTER")
            remote.waitFor("the signed-in panel") { TokenManager.hasValidToken() && idOf(remote.focused()) == "login_fourth_text" }
            assertEquals(10001L, server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!.mid)
            remote.waitFor("the user in the tab bar") { firstTabTitle(remote) == "Alice" }

            // Log out: the token is gone, the panel hides, the tab bar and focus go back to the login tabs.
            remote.press("ENTER")
            remote.waitFor("the log out") { !TokenManager.hasValidToken() }
            remote.waitFor("the login tab reset") { firstTabTitle(remote) == "Log in" }
            assertFalse("You are logged in" in remote.texts())
            assertEquals(listOf("Email"), remote.textsIn(remote.focused()))

            // Below the form: the privacy policy, and left of it the user agreement.
            remote.press("DOWN", "DOWN", "DOWN", "DOWN")
            assertEquals("login_first_text", idOf(remote.focused()))
            remote.press("OK")
            assertEquals(UserAgreementActivity::class.java, remote.activity.javaClass)
            assertEquals(200, remote.activity.intent.getIntExtra("type", 0))
            remote.press("BACK")
            assertTrue(remote.activity is MainActivity)
            remote.press("LEFT")
            assertEquals("login_second_text", idOf(remote.focused()))
            remote.press("OK")
            assertEquals(UserAgreementActivity::class.java, remote.activity.javaClass)
            assertEquals(100, remote.activity.intent.getIntExtra("type", 0))
        } finally {
            server.stop()
        }
    }

    private fun idOf(view: View?): String? =
        view?.takeIf { it.id != View.NO_ID }?.let { it.resources.getResourceEntryName(it.id) }

    /** The title of the tab bar's first tab (shown when the headers open). */
    private fun firstTabTitle(remote: Remote): String? {
        val tab = views(remote.activity.window.decorView, HomeTabTextView::class.java).firstOrNull() ?: return null
        return views(tab, TextView::class.java).map { it.text.toString() }.firstOrNull { it.isNotEmpty() }
    }
}
