package com.bilibili.home.ui

import app.core.PassportRepository
import app.core.TokenManager
import host.Remote
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/** J2: with a saved token, the tab bar's first tab shows the signed-in user's nickname. */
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
