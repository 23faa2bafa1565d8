package com.bilibili.home.ui

import app.core.PassportRepository
import app.core.TokenManager
import host.Remote
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer
import java.net.URL

/** With a saved token, the tab bar's first tab shows the signed-in user's nickname; closing the app meanwhile keeps the login. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV_SCREEN)
class SignedInUserTest {

    @Test
    fun firstTabShowsTheSignedInUser() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val passport = PassportRepository()
            val key = runBlocking { passport.fetchAuthKey() }
            val token = passport.loginWithPassword("alice@example.com", key.encryptPassword("alice123")).execute().body()!!
            TokenManager.saveToken(token.token_info)

            // Closing the app while the user's info is on its way keeps the login.
            URL("${server.baseUrl}stub/hold?path=intl/ott/user_info&ms=2000").readText()
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            assertTrue(TokenManager.hasValidToken())

            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Recommended" in remote.texts() }
            // The tab titles show while the tab bar is open.
            remote.press("LEFT", "UP", "UP")
            remote.waitFor("the user's nickname") { remote.textsIn(remote.focused()) == listOf("Alice") }
        } finally {
            server.stop()
        }
    }
}
