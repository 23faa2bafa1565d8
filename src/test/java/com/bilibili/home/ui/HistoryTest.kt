/*
 * Reports watch progress for three catalogue videos through the stub server, then opens the
 * History tab. It checks that the cards appear in the reverse of the report order, and that OK on
 * a card starts the UGC player for that video's aid.
 */
package com.bilibili.home.ui

import app.core.HistoryRepository
import com.bilibili.body.HistoryProgressParams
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

/** The History tab lists what was watched, newest first, and a card opens its player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class HistoryTest {

    @Test
    fun watchedVideosListedNewestFirstAndOpen() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val watched = Catalogue.videos.take(3)
            for (video in watched) {
                // Each report is executed at once with progress 10 for type UGC, and the short
                // sleep spaces the reports apart so their order is distinct.
                HistoryRepository().reportProgress(HistoryProgressParams(HistoryProgressParams.UGC, video.aid.toString(), 10)).execute()
                Thread.sleep(5)
            }

            val remote = Remote().launch()
            // With follow off, the test checks the started intents in remote.started rather than
            // waiting on a new remote.activity.
            remote.follow = false
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            remote.press("LEFT", "DOWN", "DOWN")
            assertTrue(page(remote) is HistoryFragment)
            remote.waitFor("the watched videos") { watched.all { it.title in remote.texts() } }
            // Keeps only the watched titles, in screen order; with videos A, B and C reported in
            // that order, the expected list is C, B, A.
            val order = remote.texts().filter { text -> watched.any { it.title == text } }
            assertEquals(watched.reversed().map { it.title }, order)

            remote.press("RIGHT", "DOWN", "OK")
            // The video is found from the focused card's text, so the check does not depend on
            // which of the three cards the key presses land on.
            val video = watched.single { it.title in remote.textsIn(remote.focused()) }
            assertEquals(UgcPlayerActivity::class.java.name, remote.started.last().component!!.className)
            assertEquals(video.aid.toString(), remote.started.last().getStringExtra("aid"))
        } finally {
            server.stop()
        }
    }
}
