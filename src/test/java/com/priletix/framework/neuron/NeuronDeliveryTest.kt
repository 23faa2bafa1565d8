/*
 * Starts the season detail page against the replacement server after arming one -504 on the neuron
 * report path. It then checks two sides of delivery. First, waitFor polls the server's recorded
 * events for the page view. Second, a bounded loop polls ReporterCore's local queue until that
 * event is gone. Each poll idles the Robolectric main looper, so posted app work and network
 * callbacks run between checks.
 */
package com.priletix.framework.neuron

import android.content.Intent
import android.os.Looper
import app.core.AppGlobals
import app.core.ReporterCore
import com.bilibili.pgc.detail.BangumiDetailActivity
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.NeuronRecord
import stubs.server.ReplacementServer

/**
 * The page view of the season page reaches the collector; a package the collector refuses
 * stays queued and goes out with a later send, once.
 */
@RunWith(RobolectricTestRunner::class)
class NeuronDeliveryTest {

    @Test
    fun pageViewIsDeliveredAfterARefusedSend() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            // Fails only the first send, so the event must survive it and go out with a later one.
            URL("${server.baseUrl}stub/fail?path=intl/ott/report/neuron&code=-504&count=1").readText()
            val intent = Intent(RuntimeEnvironment.getApplication(), BangumiDetailActivity::class.java)
                .putExtra("seasonId", "2001")
            Robolectric.buildActivity(BangumiDetailActivity::class.java, intent).setup()

            val pv = "bstar-tv.pgc-video-detail.0.0.pv"
            // Returns as soon as at least one matching record exists.
            val delivered = waitFor { server.events.filter { it.eventId == pv } }
            assertEquals(1, delivered.size)
            assertEquals(1, delivered[0].category)
            // The record carries the app's configured buvid as its device id.
            assertEquals(AppGlobals.config.getBuvid(), delivered[0].deviceId)
            // The app drops the package from its queue on the collector's answer, which comes after the collector
            // has recorded it.
            val answered = System.currentTimeMillis() + 5_000
            // Polls for up to 5 s; the loop ends early once the queue no longer holds the page
            // view, and the assertion below decides.
            while (ReporterCore.instance.getEvents().any { it.eventId == pv } && System.currentTimeMillis() < answered) {
                // Runs main-looper work, where the app handles the collector's answer.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertTrue(ReporterCore.instance.getEvents().none { it.eventId == pv })
        } finally {
            server.stop()
        }
    }

    /**
     * Polls every 100 ms for up to 15 s, idling the main looper before each check so records
     * produced by that work are seen.
     */
    private fun waitFor(found: () -> List<NeuronRecord>): List<NeuronRecord> {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val records = found()
            if (records.isNotEmpty()) return records
            Thread.sleep(100)
        }
        fail("the page view did not reach the collector within 15 s")
        // fail already throws; this throw only gives the function its List return type to the
        // compiler.
        throw AssertionError()
    }
}
