/*
 * Drives HistoryRepository and PlayHistoryViewModel against the replacement server. Three progress
 * reports seed three videos. Two pages of size "2" are then fetched by cursor, and the second page
 * is merged into the first, which must leave one module holding all three cards, most recent
 * first.
 */
package app.core

import com.bilibili.body.HistoryProgressParams
import com.bilibili.home.viewmodel.PlayHistoryViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/** History pages by cursor, and a later page's cards join the module of the same name. */
@RunWith(RobolectricTestRunner::class)
class HistoryPagingTest {

    @Test
    fun cursorPagesMergeIntoOneModule() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val repository = HistoryRepository()
            // Reported in this order, so the expected history, most recent first, is 100003,
            // 100002, 100001.
            for (aid in listOf("100001", "100002", "100003")) {
                repository.reportProgress(HistoryProgressParams(HistoryProgressParams.UGC, aid, 10)).execute()
            }
            val model = PlayHistoryViewModel(repository)

            // Cursor 0 starts the history. A page size of "2" over three records leaves one
            // record, so hasMore is true here and false on the next page.
            val first = runBlocking { model.getPlayHistory("all", "", 0, "2").first() }
            assertTrue(first.hasMore!!)
            val second = runBlocking { model.getPlayHistory("all", "", first.cursor, "2").first() }
            assertFalse(second.hasMore!!)

            first.add(second)
            // single() fails if the merge kept two modules instead of joining the second page's
            // cards into the first.
            val cards = first.historyModules!!.single().cards!!
            assertEquals(listOf("100003", "100002", "100001"), cards.map { it.aid })
        } finally {
            server.stop()
        }
    }
}
