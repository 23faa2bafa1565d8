/*
 * Walks through search with the remote. LEFT, UP from the feed reaches the search fragment, typing
 * "star" brings suggestions, and Enter lists results and stores the keyword in the search-history
 * preference. OK on the focused result then starts the season detail screen. Results are matched
 * against the Catalogue seasons, so the test follows whichever season holds the focus.
 */
package com.bilibili.home.ui

import app.core.BiliPreferenceHelper
import com.bilibili.pgc.detail.BangumiDetailActivity
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import stubs.server.Catalogue
import stubs.server.ReplacementServer

/** Typing shows suggestions, Enter searches, the keyword joins the history, a result opens its season. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class SearchTest {

    @Test
    fun suggestionsThenResultsAndTheHistoryKeepsTheKeyword() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.follow = false
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            remote.press("LEFT", "UP")
            assertTrue(page(remote) is SearchFragment)
            remote.waitFor("the top searches") { "Top searches" in remote.texts() }

            remote.press("RIGHT").type("star")
            remote.waitFor("the suggestions") { "Suggestions" in remote.texts() && "Starlight Academy Season 2" in remote.texts() }

            remote.press("ENTER")
            // The wait ends on whichever Catalogue season the focus lands on, not on a fixed one.
            remote.waitFor("a result in focus") { Catalogue.seasons.any { it.title in remote.textsIn(remote.focused()) } }
            assertTrue("Starlight Academy Season 2" in remote.texts())
            val history = BiliPreferenceHelper.getString(
                RuntimeEnvironment.getApplication(), "bili_main_settings_preferences", "pref_key_search_history", ""
            )
            // After one search, the stored history string holds the single keyword in brackets.
            assertEquals("[star]", history)

            val season = Catalogue.seasons.single { it.title in remote.textsIn(remote.focused()) }
            remote.press("OK")
            // The last entry of remote.started is an Intent. Its component must be the detail
            // activity, and its seasonId extra must be the focused season's id as text.
            assertEquals(BangumiDetailActivity::class.java.name, remote.started.last().component!!.className)
            assertEquals(season.id.toString(), remote.started.last().getStringExtra("seasonId"))
        } finally {
            server.stop()
        }
    }
}
