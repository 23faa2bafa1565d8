/*
 * Opens the Category tab from the launcher, then checks two things: the first type shows anime
 * cards from the stub catalogue along with the server's area filter, and the next type replaces
 * them with TV show cards.
 */
package com.bilibili.home.ui

import host.Remote
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Catalogue
import stubs.server.ReplacementServer

/** The Category tab shows the anime filters and cards; the second type shows its own cards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class CategoryTest {

    @Test
    fun typesShowTheirFiltersAndCards() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            // LEFT focuses the tab bar's Home tab and DOWN moves to Category, the same path the
            // shell test checks.
            remote.press("LEFT", "DOWN")
            assertTrue(page(remote) is CategoryFragment)
            val anime = Catalogue.seasons.filter { it.ogvType == "anime" }.map { it.title }
            // Titles are read from the catalogue filtered by ogvType, so the check follows
            // whatever seasons the stub holds; one title on screen is enough.
            remote.waitFor("the anime cards") { remote.texts().any { it in anime } }
            assertTrue("the server's area filter", "All areas" in remote.texts())

            remote.press("RIGHT", "DOWN")
            val tvShows = Catalogue.seasons.filter { it.ogvType == "tv_shows" }.map { it.title }
            remote.waitFor("the TV show cards") { remote.texts().any { it in tvShows } }
            // No anime title may remain, which shows the second type's cards replaced the first
            // list rather than being added to it.
            assertTrue(remote.texts().none { it in anime })
        } finally {
            server.stop()
        }
    }
}
