package com.bilibili.home.ui

import app.core.ExitNoticeDialog
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer

/** The launcher shows the home shell; tabs switch on focus; back on the tab bar asks to exit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class HomeShellTest {

    @Test
    fun tabsSwitchOnFocusAndBackOnTheBarAsksToExit() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val remote = Remote().launch()
            assertTrue(remote.activity is MainActivity)
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            assertTrue(page(remote) is HomeFragment)

            remote.press("LEFT")
            assertEquals(listOf("Home"), remote.textsIn(remote.focused()))
            remote.press("DOWN")
            assertTrue(page(remote) is CategoryFragment)
            remote.press("UP", "UP")
            assertTrue(page(remote) is SearchFragment)

            remote.press("BACK")
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog is ExitNoticeDialog && dialog.isShowing)
            // Back in the dialog closes it without confirming; the app stays.
            remote.press("BACK")
            assertFalse(dialog.isShowing)
            assertFalse(remote.activity.isFinishing)
        } finally {
            server.stop()
        }
    }
}

/** The page the home shell shows in its content area. */
internal fun page(remote: Remote) = (remote.activity as MainActivity).supportFragmentManager.fragments
    .filterIsInstance<MainFragment>().single().childFragmentManager.findFragmentByTag("BaseFragment")

/** A TV's screen: 960x540 dp, landscape. */
internal const val TV_SCREEN = "w960dp-h540dp-land-mdpi"
