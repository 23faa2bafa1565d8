/*
 * Launches the app against the stub server and waits for the home feed's rows, then checks that a
 * home page-view event was recorded. It then opens a video card and a season card, and checks that
 * each started intent names the right activity and carries the right id extra.
 */
package com.bilibili.home.ui

import app.core.ReporterCore
import com.bilibili.pgc.detail.BangumiDetailActivity
import com.bilibili.ugc.player.UgcPlayerActivity
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Catalogue
import stubs.server.ReplacementServer

/** The home feed shows the server's rows; a video card opens the player, a season card its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class HomeFeedTest {

    @Test
    fun rowsFromTheServerAndCardsOpenTheirPages() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.follow = false
            remote.waitFor("the home feed") { "Anime" in remote.texts() }
            // Events are read from the shared ReporterCore instance after the feed has shown; only
            // the event id is compared.
            assertTrue(ReporterCore.instance.getEvents().any { it.eventId == "bstar-tv.home.0.0.pv" })

            remote.press("RIGHT", "OK")
            // The catalogue entry is picked by the focused card's text, so the expected aid
            // follows whichever card RIGHT focused rather than a fixed id.
            val video = Catalogue.videos.single { it.title in remote.textsIn(remote.focused()) }
            val toPlayer = remote.started.last()
            assertEquals(UgcPlayerActivity::class.java.name, toPlayer.component!!.className)
            assertEquals(video.aid.toString(), toPlayer.getStringExtra("aid"))

            remote.press("DOWN", "OK")
            val season = Catalogue.seasons.single { it.title in remote.textsIn(remote.focused()) }
            val toDetail = remote.started.last()
            assertEquals(BangumiDetailActivity::class.java.name, toDetail.component!!.className)
            // A video card passes its aid to UgcPlayerActivity and a season card passes its
            // seasonId to BangumiDetailActivity; both ids travel as strings, so the catalogue's
            // numbers are compared after toString().
            assertEquals(season.id.toString(), toDetail.getStringExtra("seasonId"))
        } finally {
            server.stop()
        }
    }
}
