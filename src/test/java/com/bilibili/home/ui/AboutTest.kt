package com.bilibili.home.ui

import android.os.Build
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Catalogue
import stubs.server.ReplacementServer
import java.net.URL

/** The About tab shows the cache size and the device; a feedback option is posted to the server, and a failed post is told. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class AboutTest {

    @Test
    fun deviceInfoAndFeedbackOptionPostsToTheServer() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            remote.press("LEFT", "DOWN", "DOWN", "DOWN")
            assertTrue(page(remote) is AboutFragment)
            val options = Catalogue.feedbackForms.getValue(11)
            remote.waitFor("the feedback options") { options.first().second in remote.texts() }
            val texts = remote.texts()
            assertTrue(texts.toString(), texts.any { it.startsWith("Cache size") })
            assertTrue(texts.toString(), texts.any { it.contains("${Build.BRAND} ${Build.MODEL}") })

            // Right enters the about page's options; OK sends the focused one.
            remote.press("RIGHT", "RIGHT", "RIGHT")
            val picked = options.single { it.second in remote.textsIn(remote.focused()) }
            remote.press("OK")
            remote.waitFor("the feedback on the server") { server.feedback.isNotEmpty() }
            assertEquals(picked.first.toString(), server.feedback.single().params["option_id"])
            assertEquals("11", server.feedback.single().params["feedback_type"])

            // A submission that the server answers with an error status is reported as not sent.
            URL("${server.baseUrl}stub/fail?path=intl/ott/feedback&code=-500&status=500").readText()
            remote.press("OK")
            remote.waitFor("the failure toast") { "Your feedback could not be sent. Please try again later." in remote.toasts() }
        } finally {
            server.stop()
        }
    }
}
