package com.bilibili.player

import android.content.Intent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import app.core.PlayerContainer
import com.bilibili.basecomponent.view.TabTextView
import com.bilibili.cron.ChronosView
import com.bilibili.player.PlayerScreens.await
import com.bilibili.player.PlayerScreens.press
import com.bilibili.player.PlayerScreens.startedCore
import com.bilibili.player.PlayerScreens.views
import com.bilibili.player.container.PlayerFragment
import com.bilibili.ugc.player.UgcPlayerActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import stubs.engine.ShadowChronosView
import stubs.server.ReplacementServer
import java.nio.ByteBuffer

/**
 * The menu's subtitle tab lists the server's languages of the video; the one chosen becomes the subtitle, and the
 * script engine (its stand-in) runs its package with the server's subtitle set and the chosen language; a playback rate
 * that the package asks for is taken without stopping the video.
 */
@RunWith(RobolectricTestRunner::class)
class SubtitleMenuTest {

    @Test
    fun languageFromTheMenu() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val player = Robolectric.buildActivity(UgcPlayerActivity::class.java, Intent().putExtra("aid", "100007")).setup()
            val activity = player.get()
            val core = startedCore(activity)
            val fragment = activity.supportFragmentManager.findFragmentByTag("player_fragment") as PlayerFragment
            val container = PlayerFragment::class.java.getDeclaredField("playerCore").apply { isAccessible = true }
                .get(fragment) as PlayerContainer
            val subtitles = container.subtitleController
            await("playback") { core.state == 4 && core.getCurrentPosition() > 0 }
            await("the subtitle set") { subtitles.subtitleItems()?.size == 3 }
            assertEquals("en", subtitles.currentSubtitle()?.subtitle_lang)

            // Up opens the menu; Right moves along the tabs to "Subtitles".
            press(activity, KEYCODE_DPAD_UP)
            val tabLayout = views(activity.window.decorView, TabLayout::class.java).single()
            val tabs = (0 until tabLayout.tabCount).map { (tabLayout.getTabAt(it)!!.customView as TabTextView).text.toString() }
            val subtitleTab = tabs.indexOf("Subtitles")
            assertTrue("tabs: $tabs", subtitleTab > 0)
            repeat(subtitleTab) { press(activity, KEYCODE_DPAD_RIGHT) }
            // Up enters the page on its language tab, Down its languages (on English); Right, OK picks Indonesian.
            // Keys a user's pace apart: the settings' tab row takes one key per 150 ms.
            for (key in listOf(KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER)) {
                press(activity, key)
                PlayerScreens.pass(200)
            }
            await("Indonesian chosen") { subtitles.currentSubtitle()?.subtitle_lang == "id" }

            val engine = Shadow.extract<ShadowChronosView>(views(activity.window.decorView, ChronosView::class.java).single())
            await("the chosen language at the engine") { engine.subtitleLanguage == "id" }
            // The package it runs is the one of the assets, copied to the cache.
            assertEquals(activity.assets.open("danmaku-flame-master.cron").readBytes().toList(), engine.packagesRun.single()!!.readBytes().toList())
            assertEquals(listOf("en", "id", "th"), engine.subtitles.map { it.language })
            assertEquals(listOf("en", "id", "th").map { "${server.baseUrl}subtitle/ugc/100007/$it.json" }, engine.subtitles.map { it.url })

            // A playback rate that the package asks for sets the speed, and the video plays on at it.
            val call = """{"method":"UpdatePlaybackStatus","args":{"playback_rate":1.5}}""".toByteArray()
            engine.receiver!!.onReceive(ByteBuffer.allocate(5 + call.size).put(0).putInt(call.size).put(call).array()) {}
            await("the package's rate") { core.getPlaySpeed(false) == 1.5f }
            PlayerScreens.pass(500)
            assertEquals(4, core.state)
        } finally {
            server.stop()
        }
    }
}
