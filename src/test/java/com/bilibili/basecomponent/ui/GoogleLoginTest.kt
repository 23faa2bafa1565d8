package com.bilibili.basecomponent.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_ENTER
import app.core.TokenManager
import com.bstar.intl.tv.R
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer

/**
 * J11 through the login dialog: the Google tab comes first, the sign-in offers the device's Google
 * account, and its token logs in through the passport's SNS login.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleLoginTest {

    @Test
    fun googleAccountLogsInThroughSns() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val activity = Remote.hostActivity()
            shadowOf(AccountManager.get(activity)).addAccount(Account("carol@example.com", "com.google"))
            val events = mutableListOf<String>()
            val dialog = Remote.showLoginDialog(activity, events)
            assertTrue(dialog.childFragmentManager.findFragmentByTag("google") is GoogleLoginFragment)
            Remote.press(KEYCODE_DPAD_DOWN, KEYCODE_ENTER)

            val toLogin = shadowOf(activity).nextStartedActivityForResult
            assertEquals(GoogleLoginActivity::class.java.name, toLogin.intent.component!!.className)
            val login = Robolectric.buildActivity(GoogleLoginActivity::class.java, toLogin.intent).setup().get()
            val toChooser = shadowOf(login).nextStartedActivityForResult
            val chooser = Robolectric.buildActivity(SignInHubActivity::class.java, toChooser.intent).setup().get()
            Remote.press(KEYCODE_DPAD_DOWN, KEYCODE_ENTER)
            assertTrue(chooser.isFinishing)

            shadowOf(login).receiveResult(toChooser.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
            Remote.waitFor("the SNS login") { login.isFinishing }
            shadowOf(activity).receiveResult(toLogin.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
            Remote.waitFor("the dialog to close") { "dismiss" in events }
            assertEquals(listOf("login", "dismiss"), events)
            assertEquals(activity.getString(R.string.toast_logged_in), Remote.toastText())
            val account = server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!
            assertEquals("google:carol@example.com", account.snsKey)
        } finally {
            server.stop()
        }
    }
}
