package com.bilibili.player

import android.content.Intent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.ugc.player.UgcPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/** The menu's speed page (0.5x, 0.75x, 1x, 1.25x) sets the speed, and the next video starts at it. */
@RunWith(RobolectricTestRunner::class)
class SpeedMenuTest {

    @Test
    fun speedFromTheMenu() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val first = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100003")).setup()
            val core = startedCore(first.get())
            await("playback") { core.state == 4 && core.getCurrentPosition() > 0 }
            assertEquals(1.0f, core.getPlaySpeed())

            // Up opens the menu on its first tab; Right moves to the speed tab, Up enters it on 1x.
            press(first.get(), KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)
            await("1.25x") { core.getPlaySpeed() == 1.25f }
            first.pause().stop().destroy()

            val second = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100004")).setup()
            val next = startedCore(second.get())
            await("the next video") { next.state == 4 }
            assertEquals(1.25f, next.getPlaySpeed())
        } finally {
            server.stop()
        }
    }
}
