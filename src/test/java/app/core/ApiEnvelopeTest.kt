package app.core

import com.bilibili.error.BiliException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/** The {code, message, data} envelope: data on code 0, BiliException with the server's code otherwise. */
@RunWith(RobolectricTestRunner::class)
class ApiEnvelopeTest {

    @Test
    fun dataOrTheServersErrorCode() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val client = UgcApiClient()
            assertEquals("Cat Learns to Open Doors", runBlocking { client.fetchView("100003") }?.title)

            // A suspend call and a plain call both raise the server's code.
            try {
                runBlocking { client.fetchView("999") }
                fail("an unknown video must not resolve")
            } catch (e: BiliException) {
                assertEquals(-404, e.code)
            }
            try {
                TvSubtitleRequest().request("200105", "en").execute()
                fail("a vip episode needs a login")
            } catch (e: BiliException) {
                assertEquals(10025003, e.code)
            }
        } finally {
            server.stop()
        }
    }
}
