package com.bilibili.basecomponent.ui

import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_ENTER
import android.widget.TextView
import app.core.TokenManager
import com.bstar.intl.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

/**
 * J8 through the login dialog: the country comes from the server's list, the phone goes encrypted, the
 * code is sent with a 60 s countdown, and the 6-digit code logs in, saves the token and closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {

    @Test
    fun phoneAndCodeLogIn() {
        val server = ReplacementServer.start()
        System.setProperty("tv.api.host", server.baseUrl)
        try {
            val activity = Remote.hostActivity()
            val events = mutableListOf<String>()
            val dialog = Remote.showLoginDialog(activity, events)
            Remote.press(KEYCODE_DPAD_RIGHT, KEYCODE_ENTER)
            val phone = dialog.childFragmentManager.findFragmentByTag("sms") as PhoneLoginFragment
            val view = phone.binding
            // The server's default country (the device's region) replaces the layout's "+1".
            Remote.waitFor("the country codes") { view.countryCodeText.text.toString() == "United States+1" }

            // The picker lists the server's countries; choosing China sets +86.
            Remote.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT)
            assertEquals(view.countryCodeText, Remote.focused())
            Remote.press(KEYCODE_ENTER, KEYCODE_DPAD_UP)
            assertEquals("+86", Remote.focused()!!.findViewById<TextView>(R.id.code).text.toString())
            Remote.press(KEYCODE_ENTER)
            assertEquals("China+86", view.countryCodeText.text.toString())

            // The number goes to the server encrypted with its key: it reads the number back.
            Remote.press(KEYCODE_DPAD_RIGHT)
            Remote.type("13800000001")
            Remote.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER)
            Remote.waitFor("the SMS") { server.sentSms.isNotEmpty() }
            assertEquals("86" to "13800000001", server.sentSms.single().let { it.cid to it.tel })
            // The 60 s countdown: the button counts down and offers a resend when it ends.
            assertTrue(view.helpText.text.toString(), view.helpText.text.matches(Regex("(60|59)s")))
            Remote.advance(30)
            assertTrue(view.helpText.text.toString(), view.helpText.text.matches(Regex("(30|29)s")))
            Remote.advance(30)
            assertEquals(activity.getString(R.string.resendCodeLabel), view.helpText.text.toString())

            // The code is typed where the focus went; the login saves the token and the dialog closes.
            assertEquals(view.codeInput, Remote.focused())
            Remote.type(server.sentSms.single().code)
            Remote.press(KEYCODE_DPAD_DOWN, KEYCODE_ENTER)
            Remote.waitFor("the login") { "dismiss" in events }
            assertEquals(listOf("login", "dismiss"), events)
            assertEquals(activity.getString(R.string.toast_logged_in), Remote.toastText())
            assertFalse(dialog.isAdded)
            assertTrue(TokenManager.hasValidToken())
            assertEquals(10001L, server.passport.accountOf(TokenManager.getTokenInfo()!!.access_token)!!.mid)
        } finally {
            server.stop()
        }
    }
}
