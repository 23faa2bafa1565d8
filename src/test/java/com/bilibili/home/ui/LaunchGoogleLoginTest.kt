package com.bilibili.home.ui

import android.accounts.Account
import android.accounts.AccountManager
import app.core.TokenManager
import com.bilibili.basecomponent.ui.GoogleLoginActivity
import com.bstar.intl.tv.R
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/**
 * From the launcher: the home Login tab's Google page opens the Google sign-in, which offers the device's
 * Google account; its token signs the user in through the passport's SNS login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchGoogleLoginTest {

    @Test
    fun googleAccountLogsInThroughSns() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account("carol@example.com", "com.google"))
            val remote = Remote().launch()
            remote.waitFor("the home feed") { "Rainy Cafe Ambience" in remote.texts() }
            remote.press("LEFT", "UP", "UP", "RIGHT")
            assertEquals(listOf("Google"), remote.textsIn(remote.focused()))
            remote.press("ENTER", "DOWN")
            assertEquals(listOf("Sign in with Google"), remote.textsIn(remote.focused()))
            remote.press("ENTER")
            assertEquals(listOf(GoogleLoginActivity::class.java, SignInHubActivity::class.java).map { it.name },
                remote.started.map { it.component!!.className })
            // The chooser lists the device's account; OK on it signs in and the app logs in with its token.
            remote.press("DOWN", "ENTER")
            remote.waitFor("the signed-in panel") { TokenManager.hasValidToken() && remote.focused()?.id == R.id.login_fourth_text }
            assertEquals(MainActivity::class.java, remote.activity.javaClass)
            val account = server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!
            assertEquals("google:carol@example.com", account.snsKey)
        } finally {
            server.stop()
        }
    }
}
