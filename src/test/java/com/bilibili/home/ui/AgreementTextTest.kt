/*
 * Launches the app against the stub server, opens the About page from the tab bar, then checks
 * that each press of DOWN shows the next text: the user agreement first, then the privacy policy.
 */
package com.bilibili.home.ui

import host.Remote
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/** The About tab's agreement and privacy tabs show their texts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class AgreementTextTest {

    @Test
    fun agreementAndPrivacyTabsShowTheirTexts() {
        val server = ReplacementServer.start()
        // The host property is set before Remote().launch(), so it is already in place when the
        // app starts; server.stop() sits in finally so the server is stopped even when an
        // assertion fails.
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            remote.press("LEFT", "DOWN", "DOWN", "DOWN", "RIGHT")
            assertTrue(page(remote) is AboutFragment)

            remote.press("DOWN")
            // Only the opening of each text is matched, with startsWith, so text that follows it
            // does not affect the check.
            assertTrue(remote.texts().any { it.startsWith("Welcome to Video TV. By using this app you agree to these terms.") })
            remote.press("DOWN")
            assertTrue(remote.texts().any { it.startsWith("This policy explains what information Video TV collects") })
        } finally {
            server.stop()
        }
    }
}
