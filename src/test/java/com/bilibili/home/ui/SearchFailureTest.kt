/*
 * Opens search from the home feed with the remote and sets the server to fail the search path. It
 * then types a keyword, presses Enter and waits until a Retry text appears.
 */
package com.bilibili.home.ui

import host.Remote
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer
import java.net.URL

/** A search that the server fails shows the error state with its retry instead of a blank page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class SearchFailureTest {

    @Test
    fun failedSearchOffersRetry() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            remote.follow = false
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            remote.press("LEFT", "UP")
            remote.waitFor("the top searches") { "Top searches" in remote.texts() }

            // readText makes the call and waits for the answer, so the failure is in place before
            // any key is typed. count=1 limits it to one request on that path.
            URL("${server.baseUrl}stub/fail?path=intl/ott/search&code=-504&count=1").readText()
            remote.press("RIGHT").type("star")
            remote.waitFor("the suggestions") { "Suggestions" in remote.texts() }
            remote.press("ENTER")
            remote.waitFor("the retry") { "Retry" in remote.texts() }
        } finally {
            server.stop()
        }
    }
}
