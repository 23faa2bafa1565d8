package com.bilibili.player

import android.content.Intent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import com.bilibili.basecomponent.ui.LoginFragment
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.player.widget.PlayerSettingLayout
import com.bilibili.ugc.player.UgcPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/** Up opens the menu on its quality page; a quality chosen there plays; a badged quality without a login opens the login dialog. */
@RunWith(RobolectricTestRunner::class)
class QualityMenuTest {

    @Test
    fun qualityFromTheMenu() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val activity = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100002")).setup().get()
            val core = startedCore(activity)
            await("playback") { core.state == 4 && core.getCurrentPosition() > 0 }
            assertEquals(64, core.getCurrentQuality())

            // Up opens the menu, Up again enters its first page (quality: 1080P, 720P60, 480P, 360P) on the playing one.
            press(activity, KEYCODE_DPAD_UP)
            assertTrue(PlayerScreens.isShown(activity, PlayerSettingLayout::class.java))
            press(activity, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
            await("the switch to 480P") { core.getCurrentQuality() == 32 && core.state == 4 }
            assertEquals(32, core.getMediaResource()!!.currentPlayIndex!!.quality)

            // 1080P carries the server's "Login" badge: without a login it opens the login dialog and pauses.
            press(activity, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER)
            await("the login dialog") { activity.supportFragmentManager.findFragmentByTag("BaseFragment") is LoginFragment }
            assertEquals(32, core.getCurrentQuality())
            await("the pause") { core.state == 5 }
        } finally {
            server.stop()
        }
    }
}
